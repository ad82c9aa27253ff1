/*
 * Runs the library as a game app would, under Robolectric: it sets up the host, sends an install
 * event, an ad show event and a Topon ad revenue report, then picks the winning rewarded video
 * impression from auction state put into L.a(). Setup has to come first, since the reports read
 * U8SDK's params and mark keys in MMKV. The uploads leave through the main looper and background
 * threads. So the method pumps the looper until the server holds three events, prints them and
 * stops the server.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.anythink.network.ismediation.ISMediationBiddingInfo;
import com.anythink.network.ismediation.ISMediationUtil;
import com.blankj.utilcode.util.Utils;
import com.game.x6.sdk.bx.ECPMData;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.L;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.server.b;
import com.norvira.tkg.reportdata.ReportDataJson;
import com.norvira.tkg.tktrackserver.ReportEvent2Server;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import tkserver.TrackingServerStub;

/** The library's start: a game app's part, run under Robolectric with `mvn -B -q test -Pexample`. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The host: the tracking server (a stand-in here), the SDK params that point at it, MMKV and AndroidUtilCode.
        TrackingServerStub server = new TrackingServerStub();
        Application app = RuntimeEnvironment.getApplication();
        // tk_data_host sends every upload to the local server; U8_CHANNEL and TA_APP_ID become the
        // reports' channel and Tenjin app id.
        U8SDK.getInstance().init(app, new SDKParams(Map.of("tk_data_host", server.url(), "tk_app_id", "42",
                "TA_APP_ID", "ta-7", "U8_APPID", "9", "U8_CHANNEL", "google")));
        MMKV.initialize(app);
        Utils.init(app);

        ECPMData ecpm = new ECPMData();
        ecpm.adPlatformType = "TOPON";
        // Firm id 11 is the one getNetWorkName maps to Ironsource, so both ad reports name that
        // network.
        ecpm.network_firm_id = "11";
        ecpm.adunit_id = "b1f";
        ecpm.network_placement_id = "place-3";
        ecpm.publisher_revenue = "0.0125";
        ReportEvent2Server.INSTANCE.reportNormalEvent("pb_app_install", "1");
        ReportEvent2Server.INSTANCE.reportAdEvent("pd_ad_show", ecpm);
        ReportDataJson.upData2Server(ReportDataJson.reportTopon(ecpm));
        System.out.println("getNetWorkName(\"11\"): " + ReportDataJson.getNetWorkName("11"));

        // IronSource's auction state as the ad SDK leaves it: instance 7 loaded, 8 not.
        L.a().auctionPerformances.put("7", L.AuctionPerformance.ISAuctionPerformanceLoaded);
        L.a().auctionItems.put("7", new b(new ImpressionData("rewarded_video", 0.02)));
        L.a().auctionPerformances.put("8", L.AuctionPerformance.ISAuctionPerformancePending);
        L.a().auctionItems.put("8", new b(new ImpressionData("rewarded_video", 0.09)));
        ImpressionData winner = ISMediationUtil.getImpressionData(1); // 1: rewarded video
        new ISMediationBiddingInfo(winner);
        System.out.println("getImpressionData(rewarded video): " + winner.getAdUnit() + ", revenue " + winner.getRevenue());

        // The app's main looper runs the delayed reports; the uploads go out on AndroidUtilCode's threads.
        for (int i = 0; i < 500 && server.received().size() < 3; i++) {
            // runToEndOfTasks also runs tasks posted with a delay, moving the looper's clock
            // forward to reach them.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            Thread.sleep(20);
        }
        for (JsonObject event : server.received()) {
            System.out.println("server received: " + event);
        }
        server.stop();
    }
}
