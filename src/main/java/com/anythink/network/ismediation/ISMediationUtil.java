/*
 * Finds the highest-revenue ImpressionData for a rewarded-video or interstitial ad by walking,
 * through reflection, the private fields of the object returned by L.a(). collectAuctionKeys
 * recurses through fields of com.ironsource classes, listing each class's own and inherited fields
 * via fillObjectField. It fills two caller-owned lists: keys of ConcurrentHashMap entries whose
 * text mentions ISAuctionPerformance and Loaded, and whole maps holding b values.
 * getImpressionData then looks each loaded key up in each gathered map, reads the item's
 * ImpressionData field, filters by ad-unit text and keeps the highest revenue.
 */
package com.anythink.network.ismediation;

import com.ironsource.mediationsdk.L;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.server.b;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ISMediationUtil {

    private static String TAG = ISMediationUtil.class.getSimpleName();

    static final boolean DEBUG = false;

    //广告类型，返回impressionData时用来区分返回哪个类型广告的
    static final int AD_TYPE_REWARDED_VIDEO = 1;
    static final int AD_TYPE_INTERSTITIAL = 2;

    //通过反射来获取impressionData
    public static ImpressionData getImpressionData(int adType) {
        L ironSource = L.a();

        //从L实例反射出来的各个变量中去获取竞价成功的ad的impressionData
        List<Map> adUnitsDataList = new ArrayList<Map>();
        List<String> loadedInstanceIdList = new ArrayList<String>();
        // The limit 4 lets the walk descend four levels below the L instance: recursion passes 3,
        // 2, 1, 0, and at 0 no deeper field is followed.
        collectAuctionKeys(ironSource, loadedInstanceIdList, adUnitsDataList, 4);

        if (loadedInstanceIdList.size() == 0 || adUnitsDataList.size() == 0) {
            return null;
        }

        List<ImpressionData> impressionDataAvailableWinnerList = new ArrayList<ImpressionData>(4);

        for (String loadedInstanceId : loadedInstanceIdList) {
            if (loadedInstanceId == null) {
                continue;
            }

            for (Map adUnitsData : adUnitsDataList) {
                // Each loaded key is tried against every gathered map, so an instance present in
                // two maps can add two candidates.
                Object adItem = adUnitsData.get(loadedInstanceId);
                if (adItem == null) {
                    continue;
                }

                Class itemClass = adItem.getClass();
                if (itemClass == null) {
                    continue;
                }

                Field[] fields = itemClass.getDeclaredFields();
                if (fields == null || fields.length <= 0) {
                    continue;
                }

                for (Field field : fields) {
                    try {
                        field.setAccessible(true);
                        // Field.toString includes the declared type name, so this picks fields
                        // whose declaration mentions ImpressionData; a null value moves on to the
                        // next field.
                        if (field.toString().contains("ImpressionData")) {
                            ImpressionData impressionData = (ImpressionData) field.get(adItem);
                            if (impressionData == null) {
                                continue;
                            }

                            //除插屏外的类型都按激励视频处理
                            String adUnitKeyword = "rewarded_video";
                            if (adType == AD_TYPE_INTERSTITIAL) {
                                adUnitKeyword = "interstitial";
                            }
                            // A non-null ImpressionData whose ad unit text lacks the keyword is
                            // dropped rather than counted as a candidate.
                            if (impressionData.getAdUnit().contains(adUnitKeyword)) {
                                impressionDataAvailableWinnerList.add(impressionData);
                            }

                            // Only the first non-null ImpressionData field of an item is examined,
                            // whether or not its ad unit matched.
                            break;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (impressionDataAvailableWinnerList.size() > 0) {
            ImpressionData winnerImpressionData = null;
            for (ImpressionData impressionData : impressionDataAvailableWinnerList) {
                try {
                    if (winnerImpressionData == null) {
                        winnerImpressionData = impressionData;
                    } else {
                        // Strictly greater keeps the earlier entry on ties: revenues 0.5, 0.8, 0.8
                        // select the second one; an entry whose revenue read throws is skipped.
                        if (impressionData.getRevenue() > winnerImpressionData.getRevenue()) {
                            winnerImpressionData = impressionData;
                        }
                    }
                } catch (Throwable e) {
                    continue;
                }
            }

            return winnerImpressionData;
        }

        return null;
    }

    /**
     * Appends the declared fields of curClass and then of each superclass, stopping at Object or
     * null; an exception ends the walk, leaving the fields added so far.
     */
    public static void fillObjectField(Class curClass, List<Field> containerObjects) {
        try {
            if (curClass == null || curClass.getName().equals(Object.class.getName())) {
                return;
            }

            Field[] fields = curClass.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                containerObjects.addAll(Arrays.asList(fields));
            }
            fillObjectField(curClass.getSuperclass(), containerObjects);
        } catch (Throwable e) {

        }
    }

    /**
     * Both lists belong to the caller and are only appended to, with contains checks against
     * duplicates; exceptions are swallowed so a partial result survives.
     */
    private static void collectAuctionKeys(Object object, List<String> loadedInstanceIds, List<Map> adUnitsDatas, int maxLevel) {
        try {
            if (object == null || object.getClass() == null || object.getClass().getName().equals(Object.class.getName())) {
                return;
            }
            List<Field> containerObjects = new ArrayList<>();
            fillObjectField(object.getClass(), containerObjects);
            for (Field fieldObject : containerObjects) {
                fieldObject.setAccessible(true);
                try {
                    Object objectFieldValue = fieldObject.get(object);
                    boolean hasB = false;
                    if (objectFieldValue instanceof ConcurrentHashMap) {
                        ConcurrentHashMap concurrentHashMapItem = (ConcurrentHashMap) objectFieldValue;
                        for (Iterator iterator = concurrentHashMapItem.entrySet().iterator(); iterator.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            Object entryValue = entry.getValue();
                            try {
                                //如果竞价成功则向loadedInstanceIds中添加数据
                                boolean isAuctionPerformance = entry.getValue().toString().contains("ISAuctionPerformance");
                                if (isAuctionPerformance) {
                                    // Both markers are matched in the value's string form, so a
                                    // performance entry without Loaded adds no key but still skips
                                    // the break below.
                                    boolean loaded = entry.getValue().toString().contains("Loaded");
                                    if (loaded) {
                                        Object keyObject = entry.getKey();
                                        if (keyObject instanceof String) {
                                            if (!loadedInstanceIds.contains(keyObject)) {
                                                loadedInstanceIds.add(keyObject.toString());
                                            }
                                        }
                                    }
                                    continue;
                                }

                                // Whole maps with b values are kept because getImpressionData
                                // later looks loaded keys up in them.
                                if (entryValue instanceof b) {
                                    hasB = true;
                                    if (!adUnitsDatas.contains(concurrentHashMapItem)) {
                                        adUnitsDatas.add(concurrentHashMapItem);
                                    }
                                    continue;
                                }
                            } catch (Throwable e) {

                            }

                            //重要,不要移动位置
                            if (!hasB) {
                                // This check sits after both continue statements, so performance
                                // and b entries never reach it; a map is abandoned at its first
                                // entry of any other kind unless a b value appeared earlier in
                                // that map.
                                break;
                            }
                        }
                    }

                    try {
                        // Recursion follows only non-null values whose class name starts with
                        // com.ironsource, and stops once maxLevel reaches zero.
                        if (objectFieldValue != null && maxLevel > 0 && objectFieldValue.getClass().getName().startsWith("com.ironsource")) {
                            collectAuctionKeys(objectFieldValue, loadedInstanceIds, adUnitsDatas, maxLevel - 1);
                        }
                    } catch (Throwable e) {

                    }
                } catch (Throwable e) {

                }

            }
        } catch (Throwable e) {

        }
    }
}
