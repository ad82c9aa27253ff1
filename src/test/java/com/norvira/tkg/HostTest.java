/*
 * Base for Robolectric tests that need the host in place. Before each test it starts a fresh
 * tracking server and points tk_data_host at it, then initialises MMKV and AndroidUtilCode; after
 * each test it stops the server. Subclasses send reports and then call await, which pumps the main
 * looper so delayed tasks run while uploads finish on other threads.
 */
package com.norvira.tkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import tkserver.TrackingServerStub;

/** Does the host app's part: the tracking server stand-in, U8SDK's Application and params, MMKV, AndroidUtilCode. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected TrackingServerStub server;

    @Before
    public void startHost() throws Exception {
        server = new TrackingServerStub();
        Application app = RuntimeEnvironment.getApplication();
        // init replaces the params in the shared U8SDK for each test, so every test uploads to its
        // own new server's URL.
        U8SDK.getInstance().init(app, new SDKParams(Map.of("tk_data_host", server.url(), "tk_app_id", "42",
                "TA_APP_ID", "ta-7", "U8_APPID", "9", "U8_CHANNEL", "google")));
        MMKV.initialize(app);
        Utils.init(app);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper, delayed tasks included, until the condition holds or 10 s pass. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // Checked after each pump, so even a condition already true costs one pump; a false
            // return is left to the caller to assert.
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }
}
