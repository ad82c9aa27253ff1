/*
 * Builds one ad-revenue report from a single ad event and sends it to a server as JSON.
 * reportTopon copies the ad record's fields into two DTOs, adds attribution values saved in MMKV,
 * app details and device details, and wraps all of it in a ReportData that it logs and returns.
 * The caller then passes that object to upData2Server. Both getNetWorkName overloads turn a
 * numeric ad network id into a display name for the report.
 */
package com.norvira.tkg.reportdata;

import com.game.x6.sdk.bx.ECPMData;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.util.AppUtils;
import com.norvira.tkg.util.DeviceUtil;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;

public class ReportDataJson {

    /**
     * 解析广告数据
     * @param newAdData 广告数据data
     */
    public static ReportData reportTopon(ECPMData newAdData) {
        // The time is read once so that the Tenjin event time and the report's event time are the
        // same value.
        long eventTimestamp = System.currentTimeMillis();
        // The empty DTOs are defaults, so a null ad record still yields a ReportData with both DTO
        // slots filled.
        SDKCallbackDataDTO cdto = new SDKCallbackDataDTO();
        TenjinDataDTO  tdto = new TenjinDataDTO();
        if (newAdData != null) {
            // Prefixing with "" turns each field into a String; a null object field becomes the
            // text "null", not an empty string. network_placement_id is passed in two argument
            // positions.
            cdto = new SDKCallbackDataDTO(
                    "" + newAdData.network_firm_id,
                "" + newAdData.adsource_id,
                "" + newAdData.adsource_isheaderbidding,
                "" + newAdData.adsource_index,
                "" + newAdData.getEcpm(),
                "" + newAdData.adunit_format,
                "" + newAdData.network_placement_id,
                "" + newAdData.country,
                 "" + newAdData.getCurrency(),
                 "" + newAdData.ecpm_level,
                 "" + newAdData.id,
                 "" + getNetWorkName(newAdData.network_firm_id),
                "" + newAdData.network_placement_id,
                 "" + newAdData.network_type,
                 "" + newAdData.getEcpmPrecision(),
                 "" + newAdData.publisher_revenue,
                 "" + newAdData.segment_id,
                 "" + newAdData.creativeIdentifier
           );
            // "Topon", "Android" and the "1" values are fixed, and the OAID fills two positions.
            // The network name comes from the same lookup used for cdto, so the two DTOs agree.
            tdto = new TenjinDataDTO(
                   "" + eventTimestamp,
                    "Topon",
                   "" + U8SDK.getInstance().getSDKParams().getString("TA_APP_ID",""),
                   "" + AppUtils.getPackage(U8SDK.getInstance().getApplication()),
                    "Android",
                    "" + newAdData.adunit_id,
                    "",
                    "" + newAdData.adunit_format,
                    "1",
                    "" + getNetWorkName(newAdData.network_firm_id),
                    "" + newAdData.country,
                    "" + DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                    "",
                    "",
                    "" + DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                    "",
                    "",
                    "1",
                    "",
                    "" + newAdData.getEcpm(),
                    "" + newAdData.publisher_revenue,
                    "" + newAdData.getCurrency()
           );
        }
        // Attribution values come from the default MMKV store. When nothing is stored, the source
        // defaults to "Organic" and the campaign name to "organic", and the other entries default
        // to "". The OAID and Android ID are passed without the "" prefix, so a null from those
        // calls reaches ReportData as null.
        ReportData jsonData =  new ReportData(
                "" + MMKV.defaultMMKV().getString("referrerUrl", ""),
                "" + MMKV.defaultMMKV().getString("referrerClickTime", ""),
                "" + MMKV.defaultMMKV().getString("referrerAppInstallTime", ""),
                "" + MMKV.defaultMMKV().getString("referrerInstantExperienceLaunched", ""),
                "" + MMKV.defaultMMKV().getString("TKG_UserSource", "Organic"),
                "" + MMKV.defaultMMKV().getString("TKG_Campaign_Name", "organic"),
                "" + MMKV.defaultMMKV().getString("TKG_Campaign_ID", ""),
                "" + TKGProxyJava.getInstance().getChannel(),
                "" + U8SDK.getInstance().getAppID(),
                "" + AppUtils.getAppName(U8SDK.getInstance().getApplication()),
                "" + AppUtils.getAppVersionName(U8SDK.getInstance().getApplication()),
                "" + AppUtils.getAppVersionCode(U8SDK.getInstance().getApplication()),
                "" +  DeviceUtil.getPhoneModel(),
                "" + DeviceUtil.getPhoneBrand(),
                "" +  DeviceUtil.getScreenWHSTr(U8SDK.getInstance().getApplication()),
                "" + DeviceUtil.getNetworkState(U8SDK.getInstance().getApplication()),
                "" + DeviceUtil.getLanguage(),
                "" + DeviceUtil.getTimeZone(),
                "" + DeviceUtil.getUserAgent(),
                DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                "",
                "",
                DeviceIdentifier.getOAID(U8SDK.getInstance().getApplication()),
                "",
                "" + AppUtils.getPackage(U8SDK.getInstance().getApplication()),
                eventTimestamp + "",
                cdto,
                tdto,
                (DeviceUtil.getAndroidID(U8SDK.getInstance().getApplication())),
                "trackingio",
                ReportData.Companion.getMUserSource()
        );
        // The report is serialized here only for the log. upData2Server serializes it again.
        Log.d("上报广告数据: \n" + new Gson().toJson(jsonData));
        return jsonData;

    }

    /**
     * 上传到服务器
     * @param ad 广告数据
     */
    public static void upData2Server(ReportData ad) {
        // A new Gson turns the whole ReportData, nested DTOs included, into one JSON string for
        // ReportEventData.reportAdData.
        ReportEventData.reportAdData(new Gson().toJson(ad));
    }

    /**
     * 将广告商 ID 转换为广告商名
     * @param networkFirmId 广告商 ID
     */
    public static String getNetWorkName(String networkFirmId) {
        // This overload never throws. For example, "2" gives "Admob", but "abc", "" or null makes
        // Integer.parseInt throw, which is caught, and the result is "".
        try {
            // Valid numbers go to the int table, so an id such as "99" that parses but has no
            // entry gives "NOT Found", not "".
            return getNetWorkName(Integer.parseInt(networkFirmId));
        }catch (Exception e) {
            return "";
        }
    }

    /**
     * 将广告商 ID 转换为广告商名
     * @param networkFirmId 广告商 ID
     */
    private static String getNetWorkName(int networkFirmId) {
        // This is a fixed table of ad network ids. A newly supported network needs a case added
        // here, or its reports will show the default name.
        switch (networkFirmId) {
            case 2:
                return "Admob";
            case 22:
                return "Baidu";
            case 1:
                return  "Facebook";
            case 8:
                return "GDT";
            case 16:
                return "聚量传媒";
            case 3:
                return "Inmobi";
            case 29:
                return "Sigmob";
            case 21:
                return "Appnext";
            case 35:
                return "MyOffer";
            case 4:
                return "Flurry";
            case 11:
                return "Ironsource";
            case 12:
                return "UnityAds";
            case 10:
                return "Tapjoy";
            case 36:
                return "Ogury";
            case 14:
                return "Adcolony";
            case 25:
                return "StartApp";
            case 9:
                return "Chartboost";
            case 26:
                return "SuperAwesome";
            case 24:
                return "Maio";
            case 32:
                return "MyTarget";
            case 23:
                return "Nend";
            case 15:
                return "穿山甲";
            case 5:
                return "Applovin";
            case 28:
                return "快手";
            case 6:
                return "MTG";
            case 37:
                return "Fyber";
            case 7:
                return "Mopub";
            case 17:
                return "Oneway";
            case 49:
                return "米盟";
            case 51:
                return "Klevin";
            case 66:
                return "TopOn ADX";
            case 45:
                return "Kidoz";
            case 39:
                return "Huawei";
            case 50:
                return "Pangle";
            case 13:
                return "Vungle";
            case 40:
                return "Helium";
            case 19:
                return "金山云";
            // Any id with no case, including 0 and negative numbers, lands here. An empty name
            // means the id could not be parsed, while this marker means it parsed but is not in
            // the table.
            default:
                return "NOT Found";
        }
    }

}
