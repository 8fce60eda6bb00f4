/*
 * Drives SampleApplication's game-facing calls under Robolectric. It checks their effects through
 * the log lines that the trade, Unity and tracking classes write, which last and logged read back.
 * The server's paid flag is static, so unpaid resets it after each test. follow checks which
 * activity the game's activity started, then runs it so its onCreate logs.
 */
package com.cytedor.go2sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.cytedor.trade.TradeService;
import com.cytedor.trade.server.TradeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Jobs 6 to 11: the game's calls into SampleApplication. */
@RunWith(RobolectricTestRunner.class)
public class SampleApplicationTest {

    private final SampleApplication app = (SampleApplication) RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        TradeServer.setPaid(false);
    }

    @Test
    public void loginTestSendsTheDevicesUserToTheGame() {
        Bundle params = new Bundle();
        params.putString("username", "game-user");
        params.putString("password", "pw");
        // Registering signs game-user in on the request's device, where LoginTest is then expected
        // to find it.
        TradeService.execute("sso/register", (success, data, throwable) -> { }, params);
        app.LoginTest();
        String received = last("UnityPlayer");
        // The user id is matched as any digits, since the server numbers users by registration
        // order across all tests.
        assertTrue(received, received.matches(
                "PluginCallback\\.ReceivedLogin\\(\\d+,game-user," + SampleApplication.IMEI + "\\)"));

        // A new Android id, with onCreate rerun, points at a device nobody signed in on, so login
        // is expected to fail.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "no-user");
        app.onCreate();
        app.LoginTest();
        assertEquals("login fail", last("Go2Sample"));
    }

    @Test
    public void unpaidChargeKeepsTheSmsTrackIdAndPaidChargeIsConfirmed() {
        app.Charge("7", "track-sms", false);
        // 16 is the failure code the server returns for any charge while unpaid.
        assertTrue(logged("TradeService", "charge/com.go2play.hep7 -> 16"));
        assertEquals("PluginCallback.ReceivedTrackID()", last("UnityPlayer"));
        // The SMS charge's track id is kept, and the following Google Wallet charge leaves it
        // unchanged.
        assertEquals("track-sms", app.checkChargeTrackId);
        app.Charge("7", "track-wallet", true);
        assertEquals("track-sms", app.checkChargeTrackId);

        // Once paid, the charge is expected to be confirmed with a product name built from the id,
        // e.g. "8" gives com.go2play.hep8.
        TradeServer.setPaid(true);
        app.Charge("8", "track-paid", true);
        assertEquals("PluginCallback.ReceivedCheckTrackID(com.go2play.hep8)", last("UnityPlayer"));
    }

    @Test
    public void checkChargeLogsAFailureAndConfirmsASuccess() {
        app.Charge("9", "track-check", false);
        // Unpaid, the check answers result_check_charge -1, which is expected to log the billing
        // failure.
        app.CheckCharge("track-check");
        assertEquals("Billing failed, Track ID : track-check", last("Go2Sample"));
        TradeServer.setPaid(true);
        app.CheckCharge("track-check");
        assertEquals("PluginCallback.ReceivedCheckTrackID(com.go2play.hep9)", last("UnityPlayer"));
    }

    @Test
    public void appsflyerReportsTheLaunch() {
        Activity game = Robolectric.setupActivity(Activity.class);
        app.Appsflyer(game);
        assertTrue(follow(game, AppsflyerLaunch.class).isFinishing());
        assertTrue(logged("AppsFlyer", "launch of com.cytedor.go2sample"));
    }

    @Test
    public void goCpaStartsTracking() {
        Activity game = Robolectric.setupActivity(Activity.class);
        SampleApplication.GoCPA(game);
        assertTrue(follow(game, GoCPAInit.class).isFinishing());
        assertTrue(logged("GoCPA", "tracking started for com.cytedor.go2sample"));
    }

    @Test
    public void goCpaPurchaseReportsTheDollars() {
        Activity game = Robolectric.setupActivity(Activity.class);
        SampleApplication.GoCPAPurschase(game, 4.99f);
        // The amount is expected in the static USD field that GoCPAPurchase reads when it starts.
        assertEquals(4.99f, SampleApplication.USD, 0f);
        assertTrue(follow(game, GoCPAPurchase.class).isFinishing());
        assertTrue(logged("GoCPA", "purchase of 4.99 USD"));
    }

    /** Opens the activity that the game's activity started, as Android would. */
    private static Activity follow(Activity game, Class<? extends Activity> expected) {
        // Throws NullPointerException if the game's activity started nothing.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if nothing was logged under the tag yet.
        return logs.get(logs.size() - 1).msg;
    }

    private static boolean logged(String tag, String start) {
        // A prefix match ignores trailing text such as the package name.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
