/*
 * Tests ISMediationUtil against auction state written straight into L.a()'s two maps.
 * getImpressionData must pick the highest-revenue instance among the loaded ones whose ad unit
 * matches the requested type, and give null when none does. L.a() is one shared object, so
 * clearAuction empties both maps after every test to keep entries from leaking into the next. A
 * third test checks that fillObjectField walks up the class chain, listing a subclass's fields
 * before its superclass's.
 */
package com.anythink.network.ismediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ironsource.mediationsdk.L;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.server.b;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ISMediationUtilTest {

    /**
     * Puts one instance into both maps under the same id and returns its data, so tests can
     * compare results by identity.
     */
    private static ImpressionData auction(String instanceId, L.AuctionPerformance performance, String adUnit, double revenue) {
        ImpressionData data = new ImpressionData(adUnit, revenue);
        L.a().auctionPerformances.put(instanceId, performance);
        L.a().auctionItems.put(instanceId, new b(data));
        return data;
    }

    @After
    public void clearAuction() {
        L.a().auctionPerformances.clear();
        L.a().auctionItems.clear();
    }

    @Test
    public void highestLoadedInstanceOfTheAdUnitWins() {
        auction("1", L.AuctionPerformance.ISAuctionPerformanceLoaded, "rewarded_video", 0.5);
        ImpressionData best = auction("2", L.AuctionPerformance.ISAuctionPerformanceLoaded, "rewarded_video", 1.5);
        // Pending at 9.0 must lose because only loaded instances count, so 1.5 beats 0.5.
        auction("3", L.AuctionPerformance.ISAuctionPerformancePending, "rewarded_video", 9.0);
        // A loaded interstitial at 5.0 must not win the rewarded video query, which shows the ad
        // unit filter.
        ImpressionData interstitial = auction("4", L.AuctionPerformance.ISAuctionPerformanceLoaded, "interstitial", 5.0);

        ImpressionData winner = ISMediationUtil.getImpressionData(ISMediationUtil.AD_TYPE_REWARDED_VIDEO);
        assertSame(best, winner);
        assertSame(best, new ISMediationBiddingInfo(winner).impressionData);
        assertSame(interstitial, ISMediationUtil.getImpressionData(ISMediationUtil.AD_TYPE_INTERSTITIAL));
    }

    @Test
    public void noLoadedInstanceGivesNull() {
        assertNull(ISMediationUtil.getImpressionData(ISMediationUtil.AD_TYPE_REWARDED_VIDEO));
        auction("1", L.AuctionPerformance.ISAuctionPerformancePending, "rewarded_video", 1.0);
        auction("2", L.AuctionPerformance.ISAuctionPerformanceLoaded, "interstitial", 1.0);
        assertNull(ISMediationUtil.getImpressionData(ISMediationUtil.AD_TYPE_REWARDED_VIDEO));
    }

    static class Base {
        int baseField;
    }

    static class Child extends Base {
        String childField;
    }

    @Test
    public void fillObjectFieldCollectsSuperclassFieldsButNotObjects() {
        List<Field> fields = new ArrayList<>();
        ISMediationUtil.fillObjectField(Child.class, fields);
        List<String> names = new ArrayList<>();
        for (Field field : fields) {
            // Synthetic fields are dropped so only fields declared in source are compared.
            if (!field.isSynthetic()) names.add(field.getName());
        }
        // Child's field must come before Base's.
        assertEquals(List.of("childField", "baseField"), names);
    }
}
