package com.cytedor.go2sample;

import android.app.Activity;
import android.os.Bundle;

import tracking.GoCPA;

/** Reports a purchase of SampleApplication.USD dollars to GoCPA, then closes. */
public class GoCPAPurchase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoCPA.reportPurchase(this, SampleApplication.USD);
        finish();
    }
}
