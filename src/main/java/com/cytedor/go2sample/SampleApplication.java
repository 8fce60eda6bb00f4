/*
 * Starts the trade SDK when the process starts and offers public methods for login, in-app
 * charges, charge status checks and launching tracking screens. Each TradeService request is
 * asynchronous: its ICallback logs the outcome and forwards results to the Unity object
 * "PluginCallback" through UnitySendMessage. The static fields IMEI, CHARGE_ID and USD are shared
 * state. Charge sets CHARGE_ID and CheckCharge reports it on success, so a charge must come before
 * its check.
 */
package com.cytedor.go2sample;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cytedor.trade.ICallback;
import com.cytedor.trade.TradeService;
import com.unity3d.player.UnityPlayer;

public class SampleApplication extends Application {

    /**
     * Product id of the latest Charge call, reported back to Unity on success; null until Charge
     * runs.
     */
    public static String CHARGE_ID = null;
    public  static float USD = 0;
    /**
     * Placeholder until onCreate replaces it with the value from getIEMI.
     */
    public static String IMEI = "IMEI_not_AVAIABLE";
    private Context context;
    /**
     * Set only when a failed charge reports that it is waiting on SMS billing.
     */
    String checkChargeTrackId = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("Go2Sample", "SampleApplication onCreate.");

        // Must be assigned before getIEMI, which reads context to query the package manager.
        context = getApplicationContext();

        IMEI = getIEMI();

        TradeService.DEBUG = true;
        String appId      = "YOUR_APP_ID";
        String appSecret  = "YOUR_APP_SECRET";

        Bundle options = new Bundle();
        // Loading texts and the small notification icon are handed to TradeService.start as
        // options, along with the device id read just above.
        options.putString("LoadingTitle", getResources().getString(R.string.app_name));
        options.putString("LoadingMessage", getResources().getString(R.string.loading_message));
        options.putInt("NotifRidSmallIcon", R.drawable.push_small_icon);
        options.putString("IMEI", IMEI);
        TradeService.start(this, appId, appSecret, options);

    }

    /**
     * Uses getDeviceId when the device reports the telephony feature, and the Settings.Secure
     * ANDROID_ID otherwise.
     */
    public String getIEMI(){
        String strIMEI = "";

        Boolean bTelExist = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (bTelExist) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            strIMEI = tm.getDeviceId();
        }else
        {
            // No telephony, so fall back to ANDROID_ID
            strIMEI = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return strIMEI;
    }
    public void LoginTest(){
        TradeService.execute("sso/login", new ICallback() {
            @Override
            public void onResult(boolean result, Bundle bundle, Throwable throwable) {
                if (result && bundle != null && bundle.containsKey("user_id")) {
                    // Concatenation turns a missing user_name into "null", so with user_id "42"
                    // and no name Unity receives "42,null,<IMEI>".
                    String strUserName = "" + bundle.getString("user_name");

                    UnityPlayer.UnitySendMessage("PluginCallback", "ReceivedLogin", bundle.getString("user_id") + "," + strUserName + "," + IMEI);


                    Log.d("Go2Sample", "User Login id: " + bundle.getString("user_id") + ", username: " + strUserName);
                } else {
                    Log.d("Go2Sample", "login fail");
                }
            }
        }, null);
    }
    public void Charge(String strChargeID, String trackId, boolean bGP)
    {
        // The caller's id is appended to a fixed prefix, so "01" becomes "com.go2play.hep01", and
        // that is also the path segment after "charge/".
        CHARGE_ID = "com.go2play.hep" + strChargeID;

        final String strTrackIdLogin = trackId;

        Bundle options = new Bundle();
        options.putString("track_id", strTrackIdLogin);
        // Only a true flag adds force_google_wallet; false leaves the key out.
        if (bGP) {
            options.putBoolean("force_google_wallet", true);
        }

        TradeService.execute("charge/" + CHARGE_ID, new ICallback() {
            @Override
            public void onResult(boolean result, Bundle data, Throwable error) {
                Log.d("Go2Sample", "Result : " + result);

                if (data != null) {
                    Log.d("Go2Sample", "Payment : " + data.getString("payment"));
                }

                if (result)
                {
                    Log.d("Go2Sample", "ReceivedCheckTrackID");
                    UnityPlayer.UnitySendMessage("PluginCallback", "ReceivedCheckTrackID", CHARGE_ID);
                } else {
                    Log.d("Go2Sample", "Charge Fails");
                    // A failure always sends ReceivedTrackID with an empty string, even when the
                    // charge is still waiting on SMS billing.
                    UnityPlayer.UnitySendMessage("PluginCallback", "ReceivedTrackID", "");

                    if(data != null && data.containsKey("sms_billing_wait_mt")){
                        boolean isWait = data.getBoolean("sms_billing_wait_mt");
                        String tId = data.getString("track_id");

                        if(isWait){
                            checkChargeTrackId = tId;
                        }
                    }
                }
            }
        }, options);
    }
    public void CheckCharge(String trackId){
        final String strTrackIdLogin = trackId;

        Bundle options = new Bundle();
        options.putString("track_id", strTrackIdLogin);

        TradeService.execute("checkcharge/", new ICallback() {
            @Override
            public void onResult(boolean result, Bundle data, Throwable error) {

                if(data != null){
                    // Treats a missing key as 0, and 0 produces no log and no message. Only -1
                    // (failure) and 1 (success) are acted on.
                    int res = data.getInt("result_check_charge", 0);
                    String trackId = data.getString("track_id");

                    if(res != 0){
                        if (res == -1) {
                            Log.d("Go2Sample", "Billing failed, Track ID : " + trackId);

                        }else if(res == 1){
                            Log.d("Go2Sample", "Billing success, Track ID : " + trackId);
                            // Reports the static CHARGE_ID, which is the id of the most recent
                            // Charge call and not necessarily the one behind this track id.
                            UnityPlayer.UnitySendMessage("PluginCallback", "ReceivedCheckTrackID", CHARGE_ID);
                        }
                    }
                }
            }
        }, options);
    }

    public void Appsflyer (Activity activity) {
        Intent myIntent = new Intent(activity, AppsflyerLaunch.class);
        activity.startActivity(myIntent);
    }
    public static void GoCPA (Activity activity) {
        Intent myIntent = new Intent(activity, GoCPAInit.class);
        activity.startActivity(myIntent);
    }

    /**
     * USD is stored statically before GoCPAPurchase starts, so it holds the latest amount when
     * that activity launches.
     */
    public static void GoCPAPurschase (Activity activity, float fUsd) {
        USD = fUsd;
        Log.d("Go2Sample", Float.toString(USD));
        Intent myIntent = new Intent(activity, GoCPAPurchase.class);
        activity.startActivity(myIntent);
    }

}
