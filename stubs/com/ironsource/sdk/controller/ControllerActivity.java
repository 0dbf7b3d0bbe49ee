// Stand-in for the ironSource mediation SDK 7.x (not served): the SDK's full-screen activity (never started here).
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {

    public void onCloseRequested() {
        finish();
    }
}
