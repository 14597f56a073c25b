package com.midefen.googleplayjava;

import android.app.Activity;
import android.os.Bundle;

/**
 * Purchases run through InAppBillingActivity; this activity's onCreate is empty.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

}
