package com.cytedor.go2sample;

import android.app.Activity;
import android.os.Bundle;

import tracking.AppsFlyer;

/** Reports the app's launch to AppsFlyer, then closes. */
public class AppsflyerLaunch extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyer.reportLaunch(this);
        finish();
    }
}
