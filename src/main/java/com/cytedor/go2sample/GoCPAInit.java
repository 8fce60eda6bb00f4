/*
 * Starts GoCPA tracking with this activity as context, then finishes at once without showing a
 * screen.
 */
package com.cytedor.go2sample;

import android.app.Activity;
import android.os.Bundle;

import tracking.GoCPA;

/** Starts GoCPA tracking, then closes. */
public class GoCPAInit extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoCPA.startTracking(this);
        finish();
    }
}
