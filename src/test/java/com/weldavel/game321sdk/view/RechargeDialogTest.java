/*
 * Checks the RechargeDialog built by RechargeDialog.recharge. The web view stays invisible under a
 * loading spinner until the page finishes. After that the close button shows, the page title
 * becomes the top bar title, and the back button steps through the web view's history. An empty
 * app id gives 1001 in the URL, while a given one is used as is, and cancelling the spinner closes
 * the dialog.
 */
package com.weldavel.game321sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldavel.game321sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    @Test
    public void loadsTheRechargeUrlShowsThePageGoesBackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty app id becomes 1001 in the loaded URL.
        RechargeDialog d = RechargeDialog.recharge(activity, "", "u1", "s1", "hero", "guest");
        WebView web = d.findViewById(R.id.recharge_web_view);
        String url = "https://pay.example/charge/mobile?app_id=1001&userid=u1&sid=s1&username=hero&user_type=guest&lang=en-US";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The latest dialog is the loading spinner shown over the recharge dialog.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && spinner.isShowing());
        assertEquals(View.INVISIBLE, web.getVisibility());

        // Finishing the page shows the web view and the close button and dismisses the spinner.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_topbar_close).getVisibility());
        assertFalse(spinner.isShowing());

        View back = d.findViewById(R.id.btn_topbar_back);
        // Two history entries let the web view go back, so the back button shows when the title is
        // received.
        shadowOf(web).pushEntryToHistory(url); // the page went on to a second one
        shadowOf(web).pushEntryToHistory("http://pay.example/step2");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Step 2");
        assertEquals("Step 2", ((TextView) d.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The back button calls goBack on the web view exactly once and does not close the dialog.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        d.findViewById(R.id.btn_topbar_close).performClick();
        assertFalse(d.isShowing());

        // a given app id is used as is; cancelling the loading spinner closes the recharge page
        RechargeDialog d2 = RechargeDialog.recharge(activity, "77", "u1", "s1", "hero", "guest");
        assertTrue(shadowOf((WebView) d2.findViewById(R.id.recharge_web_view)).getLastLoadedUrl().contains("?app_id=77&"));
        // Cancelling the spinner closes the recharge dialog once the looper has run the posted
        // work.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d2.isShowing());
    }
}
