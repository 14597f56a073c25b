package com.midefen.googleplayjava;

import android.app.Activity;
import android.os.Bundle;

/**
 * Purchases run through InAppBillingActivity; this activity's onCreate only runs the parent's.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
