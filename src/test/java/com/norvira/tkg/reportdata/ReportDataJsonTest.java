/*
 * Checks ReportDataJson on a host that is set up: the mapping from firm id to network name, and
 * how reportTopon fills a ReportData and its two nested blocks from an ECPMData or from null.
 * ecpm() is public and static so ReportEvent2ServerTest can reuse the same sample data.
 */
package com.norvira.tkg.reportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.x6.sdk.bx.ECPMData;
import com.norvira.tkg.HostTest;

import org.junit.Test;

public class ReportDataJsonTest extends HostTest {

    /**
     * Sample Topon data with firm id 11, which getNetWorkName maps to Ironsource; segment_id and
     * currency stay null.
     */
    public static ECPMData ecpm() {
        ECPMData data = new ECPMData();
        data.adPlatformType = "TOPON";
        data.network_firm_id = "11";
        data.adunit_id = "b1f";
        data.adunit_format = "RewardedVideo";
        data.network_placement_id = "place-3";
        data.publisher_revenue = "0.0125";
        data.ecpm = "12.5";
        data.country = "US";
        return data;
    }

    @Test
    public void networkNameFromFirmId() {
        assertEquals("Ironsource", ReportDataJson.getNetWorkName("11"));
        // A numeric id with no mapping gives "NOT Found", while a non-numeric or null id gives an
        // empty string.
        assertEquals("NOT Found", ReportDataJson.getNetWorkName("999"));
        assertEquals("", ReportDataJson.getNetWorkName("abc"));
        assertEquals("", ReportDataJson.getNetWorkName((String) null));
    }

    @Test
    public void toponReportTakesTheEcpmData() {
        ReportData report = ReportDataJson.reportTopon(ecpm());
        SDKCallbackDataDTO callback = report.getSdkCallbackData();
        TenjinDataDTO tenjin = report.getTenjinData();
        assertEquals("Ironsource", callback.getNetwork_name());
        assertEquals("12.5", callback.getEcpm());
        // An unset segment_id is expected as the four-letter text "null", not as a null reference.
        assertEquals("null", callback.getSegment_id());
        assertEquals("Topon", tenjin.getMediation());
        assertEquals("ta-7", tenjin.getApp_id());
        assertEquals("0.0125", tenjin.getRevenue());
        // One timestamp serves both the report and its Tenjin block.
        assertEquals(report.getEventTimestamp(), tenjin.getEvent_time());
        // With no referrer stored, the source is "Organic" and the campaign "organic", which
        // differ in case.
        assertEquals("Organic", report.getTkgUserSource());
        assertEquals("organic", report.getCampaignName());
        assertEquals("google", report.getChannel());
    }

    @Test
    public void nullDataStillGivesAReportWithEmptyBlocks() {
        ReportData report = ReportDataJson.reportTopon(null);
        assertNull(report.getSdkCallbackData().getNetwork_firm_id());
        assertNull(report.getTenjinData().getMediation());
        assertTrue(Long.parseLong(report.getEventTimestamp()) > 0);
    }
}
