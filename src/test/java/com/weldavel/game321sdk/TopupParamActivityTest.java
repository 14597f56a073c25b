/*
 * Checks that TopupParamActivity fills its fields with defaults after start-up and that submitting
 * shows a RechargeDialog. That dialog loads a URL built from the fields and from the user type
 * chosen in the spinner.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.weldavel.game321sdk.view.RechargeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopupParamActivityTest {

    @Test
    public void showsDefaultsAndSubmitsTheFieldsToTheRechargePage() {
        TopupParamActivity a = Robolectric.buildActivity(TopupParamActivity.class).setup().get();
        // Idles the main looper so that any defaults posted during start-up are in the fields
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1001", a.edt_topup_param_appid.getText().toString());
        assertEquals("53865", a.edt_topup_param_userid.getText().toString());
        assertEquals("1", a.edt_topup_param_sid.getText().toString());
        assertEquals("demo_player", a.edt_topup_param_username.getText().toString());
        assertEquals("ngames", a.usertype);

        // Index 1 of the spinner becomes "facebook" in the submitted URL; the idle lets the
        // selection listener run first.
        a.spinner_topup_param_usertype.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        a.edt_topup_param_userid.setText("42");
        a.edt_topup_param_sid.setText("s7");
        a.findViewById(R.id.btn_submit).performClick();
        RechargeDialog d = null;
        // The last RechargeDialog among the shown dialogs is the one the click opened.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RechargeDialog) d = (RechargeDialog) shown;
        }
        assertTrue(d.isShowing());
        // Query order is app_id, userid, sid, username, user_type and lang: 1001, 42, s7,
        // demo_player, facebook and en-US here.
        assertEquals("https://pay.example/charge/mobile?app_id=1001&userid=42&sid=s7&username=demo_player&user_type=facebook&lang=en-US",
                shadowOf((WebView) d.findViewById(R.id.recharge_web_view)).getLastLoadedUrl());
    }
}
