/*
 * Drives ReportEvent2Server against the tracking server and checks what arrives there and which
 * MMKV keys are marked. A successful upload marks its key, a refused one does not, and a null body
 * sends nothing. pb_app_install goes out once and is skipped after that, while pd_level goes out
 * every time. Uploads run in parallel, so where several are in flight the tests find events by
 * mediation, not by arrival order.
 */
package com.norvira.tkg.tktrackserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvira.tkg.HostTest;
import com.norvira.tkg.reportdata.ReportDataJson;
import com.norvira.tkg.reportdata.ReportDataJsonTest;
import com.norvira.tkg.reportdata.ReportEventData;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportEvent2ServerTest extends HostTest {

    private JsonObject logEntry(int index) {
        // The first entry of the event's log array holds the event name, time and value.
        return server.received().get(index).getAsJsonArray("log").get(0).getAsJsonObject();
    }

    private JsonObject logValue(int index) {
        // The Log's value is itself a JSON string, so it is parsed a second time.
        return JsonParser.parseString(logEntry(index).get("value").getAsString()).getAsJsonObject();
    }

    /** The index of the received event with this mediation: uploads run in parallel, so they may come in any order. */
    private int indexOfMediation(String mediation) {
        for (int i = 0; i < server.received().size(); i++) {
            if (server.received().get(i).get("mediation").getAsString().equals(mediation)) return i;
        }
        throw new AssertionError("no event with mediation " + mediation);
    }

    @Test
    public void uploadIsDecryptedByTheServerAndMarksTheKey() throws Exception {
        ReportEvent2Server.INSTANCE.reportData("{\"event\":\"e1\",\"n\":3}", "e1");
        // The key is marked only after a successful upload, so waiting for it also waits for the
        // server to hold the event.
        assertTrue(await(() -> MMKV.defaultMMKV().containsKey("e1")));
        assertEquals(3, server.received().get(0).get("n").getAsInt());
    }

    @Test
    public void aRefusedUploadDoesNotMarkTheKeyAndNullSendsNothing() throws Exception {
        ReportEvent2Server.INSTANCE.reportData(null, "e0");
        ReportEvent2Server.INSTANCE.reportData("not json", "e2");
        // Exactly one request is answered: the null body never goes out, while the "not json" body
        // goes out and is refused.
        assertTrue(await(() -> server.answered() == 1));
        // The pause and the extra pump give a late key write or a stray upload time to show before
        // the negatives are asserted.
        Thread.sleep(300);
        await(() -> true);
        assertFalse(MMKV.defaultMMKV().containsKey("e2"));
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void onceOnlyEventIsNotSentAgainAfterItsUploadSucceeded() throws Exception {
        ReportEvent2Server.INSTANCE.reportNormalEvent("pb_app_install", "1");
        assertTrue(await(() -> MMKV.defaultMMKV().containsKey("pb_app_install")));
        // The once-only event is sent again after its key was marked, and it must not reach the
        // server.
        ReportEvent2Server.INSTANCE.reportNormalEvent("pb_app_install", "1");
        ReportEvent2Server.INSTANCE.reportNormalEvent("pd_level", "5");
        ReportEvent2Server.INSTANCE.reportNormalEvent("pd_level", "6");
        // Three uploads in all: the first install plus both pd_level events, since pd_level is not
        // once-only.
        assertTrue(await(() -> server.received().size() == 3));
        Thread.sleep(300);
        assertEquals(3, server.received().size());
        assertEquals("pb_app_install", logEntry(0).get("event").getAsString());
        assertEquals("pd_level", logEntry(1).get("event").getAsString());
        assertEquals("pd_level", logEntry(2).get("event").getAsString());
        // The two pd_level uploads may arrive in either order, so their values are compared as a
        // set.
        assertEquals(Set.of("5", "6"), new HashSet<>(List.of(logValue(1).get("value").getAsString(),
                logValue(2).get("value").getAsString())));
    }

    @Test
    public void adEventCarriesTheEcpmData() throws Exception {
        ReportEvent2Server.INSTANCE.reportAdEvent("pd_ad_show", ReportDataJsonTest.ecpm());
        // A null ECPMData still uploads an ad event with an empty mediation and zero revenue, as
        // the last lines check.
        ReportEvent2Server.INSTANCE.reportAdEvent("pd_ad_show", null);
        assertTrue(await(() -> server.received().size() == 2));
        JsonObject topon = server.received().get(indexOfMediation("Topon"));
        JsonObject toponLog = logValue(indexOfMediation("Topon"));
        assertEquals("Topon", topon.get("mediation").getAsString());
        assertEquals("place-3", topon.getAsJsonObject("sdk").get("network_placement_id").getAsString());
        // USD comes through even though the sample leaves currency null.
        assertEquals("USD", toponLog.get("currency").getAsString());
        assertEquals("place-3", toponLog.get("placement_id").getAsString());
        assertEquals(0.0125, toponLog.get("revenue").getAsDouble(), 0);
        assertEquals("Ironsource", toponLog.get("network_name").getAsString());
        // the null platform's "null" text is stripped before the upload
        JsonObject none = logValue(indexOfMediation(""));
        assertEquals("USD", none.get("currency").getAsString());
        assertEquals(0.0, none.get("revenue").getAsDouble(), 0);
    }

    @Test
    public void playTimeReachesTheServer() throws Exception {
        ReportEvent2Server.INSTANCE.reportPlayTime();
        assertTrue(await(() -> server.received().size() == 1));
        assertEquals("pd_play_time", logEntry(0).get("event").getAsString());
    }

    @Test
    public void adRevenueReportReachesTheServer() throws Exception {
        // Waiting on AD_REVENUE_KEY waits for a successful upload; the server then holds the
        // report's JSON with its nested blocks under their property names.
        ReportDataJson.upData2Server(ReportDataJson.reportTopon(ReportDataJsonTest.ecpm()));
        assertTrue(await(() -> MMKV.defaultMMKV().containsKey(ReportEventData.AD_REVENUE_KEY)));
        JsonObject report = server.received().get(0);
        assertEquals("Ironsource", report.getAsJsonObject("sdkCallbackData").get("network_name").getAsString());
        assertEquals("b1f", report.getAsJsonObject("tenjinData").get("ad_unit_id").getAsString());
    }
}
