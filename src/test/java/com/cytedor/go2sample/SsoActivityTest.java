/*
 * Opens SsoActivity under Robolectric, types a name and password into its fields and clicks one of
 * its buttons. It then checks the user text or the latest toast. The server's users live in static
 * maps shared by every test, so each test registers a name of its own.
 */
package com.cytedor.go2sample;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: the app's start and the sign-in screen. The server keeps users between tests. */
@RunWith(RobolectricTestRunner.class)
public class SsoActivityTest {

    private final SampleApplication app = (SampleApplication) RuntimeEnvironment.getApplication();

    @Test
    public void appStartSendsTheTelephonyIdOrElseTheAndroidIdAsTheDevice() {
        // With telephony present, onCreate is expected to take the telephony device id as IMEI.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("phone-1");
        app.onCreate();
        assertEquals("phone-1", SampleApplication.IMEI);
        // Registering signs start-user in on phone-1.
        click(open(), R.id.btnRegister, "start-user", "pw");

        // Without telephony the Android id is expected as IMEI; nobody signed in on tablet-1, so
        // opening the screen should toast the connect failure.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-1");
        app.onCreate();
        assertEquals("tablet-1", SampleApplication.IMEI);
        open();
        assertEquals("Fails to do SSO connect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectShowsTheUserSignedInOnTheDevice() {
        // The second open connects from the same device and should show the user the first one
        // registered.
        click(open(), R.id.btnRegister, "connect-user", "pw");
        assertEquals("User Name:connect-user", shown(open()));
    }

    @Test
    public void registerSignsInANewNameAndRefusesATakenOne() {
        SsoActivity activity = open();
        click(activity, R.id.btnRegister, "register-user", "pw");
        assertEquals("User Name (from Register):register-user", shown(activity));
        // The server refuses a taken name whatever the password, so the text switches to the
        // failure.
        click(activity, R.id.btnRegister, "register-user", "other");
        assertEquals("Register fails", shown(activity));
    }

    @Test
    public void loginNeedsTheRightPassword() {
        SsoActivity activity = open();
        click(activity, R.id.btnRegister, "login-user", "secret");
        // A registered name with the wrong password is refused; the right one then signs in.
        click(activity, R.id.btnLogin, "login-user", "wrong");
        assertEquals("Login fails", shown(activity));
        click(activity, R.id.btnLogin, "login-user", "secret");
        assertEquals("User Name (from Login):login-user", shown(activity));
    }

    @Test
    public void checkTellsWhetherTheNameIsTaken() {
        SsoActivity activity = open();
        click(activity, R.id.btnRegister, "check-user", "pw");
        // Check reads only the name, so the password is left empty.
        click(activity, R.id.btnCheck, "check-user", "");
        // The expected toast text is compared exactly, including its two spaces.
        assertEquals("\"check-user\" is  unavailable!", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnCheck, "check-free", "");
        assertEquals("\"check-free\" is  available", ShadowToast.getTextOfLatestToast());
    }

    private static SsoActivity open() {
        return Robolectric.setupActivity(SsoActivity.class);
    }

    /**
     * Both fields are set before every click, so each request carries exactly these values.
     */
    private static void click(Activity activity, int button, String username, String password) {
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(button).performClick();
    }

    private static String shown(Activity activity) {
        // tvUserId holds the signed-in user or the failure text.
        return ((TextView) activity.findViewById(R.id.tvUserId)).getText().toString();
    }
}
