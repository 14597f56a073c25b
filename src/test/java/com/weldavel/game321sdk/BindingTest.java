/*
 * Tests binding a logged-in guest. setUp logs a guest in through LoginActivity, after which
 * SelectBindActivity offers register-bind, Facebook bind and game321 account bind. openSelectBind
 * builds that screen as the pop menu does and waits out its bind check, and register fills and
 * submits RegisterActivity. guestBind reads the guest's bind state from the saved accounts, and
 * confirmBindDialog checks that only the success dialog's confirm button finishes the screen.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;
import com.weldavel.testsupport.TestSupport;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a logged-in guest: SelectBindActivity (as the pop menu opens it), register-bind, Facebook bind. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest extends AccountScreenBase {
    @Before
    public void setUp() throws Exception {
        // the game logs in a guest first
        NGamesAgent.toLogin(game);
        Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_guest_login).performClick();
        // Consumes the guest login result, so users is empty when a test starts.
        TestSupport.take(users);
    }

    /** SelectBindActivity as the pop menu's bind button opens it, after its bind check */
    private SelectBindActivity openSelectBind() throws Exception {
        SelectBindActivity select = Robolectric.buildActivity(SelectBindActivity.class,
                new Intent(game, SelectBindActivity.class)).setup().get();
        // The bind check runs behind a progress dialog; the screen is usable once no progress
        // dialog is showing.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return select;
    }

    private RegisterActivity register(Intent intent, String account) {
        // The password and its confirmation are the same, so the form passes its checks and the
        // request is sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.input_account_edt)).setText(account);
        ((EditText) register.findViewById(R.id.input_password_edt)).setText("secret1");
        ((EditText) register.findViewById(R.id.input_confirm_password_edt)).setText("secret1");
        register.findViewById(R.id.register_button).performClick();
        return register;
    }

    private String guestBind() {
        // Returns the bind value of the first type-0 account, or null when no guest is saved.
        for (User u : DBTools.getAccounts(app)) {
            if (u.getAccountType() == 0) {
                return u.getBind();
            }
        }
        return null;
    }

    private void confirmBindDialog(Activity screen) {
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Account bound", ((TextView) done.findViewById(R.id.tv_dialog_bind_prompt)).getText().toString());
        assertFalse(screen.isFinishing());
        done.findViewById(R.id.tv_dialog_bind_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectBindRoutesAnUnboundGuest() throws Exception {
        SelectBindActivity select = openSelectBind();
        // The latest alert is still the progress dialog, which shows that an unbound guest gets no
        // "already bound" dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        select.findViewById(R.id.register_btn).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // registerType 1 opens the register screen in register-and-bind mode, and the choice
        // screen finishes.
        assertEquals(1, next.getIntExtra("registerType", 0));
        assertTrue(select.isFinishing());
        // The first screen has finished, so a new one is opened.
        select = openSelectBind();
        select.findViewById(R.id.layout_game321_bind).performClick();
        assertEquals(AccountBindingActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerBindBindsTheGuestOnce() throws Exception {
        SelectBindActivity select = openSelectBind();
        select.findViewById(R.id.register_btn).performClick();
        RegisterActivity register = register(shadowOf(select).getNextStartedActivity(), "player01");
        assertEquals("Register and bind an account", ((TextView) register.findViewById(R.id.title_tv)).getText().toString());
        UserInfo user = TestSupport.take(users);
        // A register-bind gives message type 4.
        assertEquals(4, user.getMessageType());
        assertEquals("player01", user.getUserName());
        assertEquals("Registered and bound", ShadowToast.getTextOfLatestToast());
        assertEquals("1", guestBind());
        confirmBindDialog(register);

        // the guest is bound now: a second register-bind (from the account bind screen) makes the
        // account but does not bind
        Intent again = new Intent(app, RegisterActivity.class).putExtra("registerType", 1).putExtra("intent_from", 2);
        register(again, "player02");
        // The request answers in the background, so the test waits for the failure toast; no
        // result reaches the game.
        TestSupport.waitFor(() -> "Binding failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(users.isEmpty());
    }

    @Test
    public void boundGuestGetsTheDialogAndEveryOptionOnlyToasts() throws Exception {
        // Registers and binds straight away, so the guest is already bound when SelectBindActivity
        // opens.
        register(new Intent(app, RegisterActivity.class).putExtra("registerType", 1), "player01");
        TestSupport.take(users);
        SelectBindActivity select = openSelectBind();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This guest account is already bound", shadowOf(dialog).getMessage().toString());
        // All three options are refused with the same toast.
        for (int id : new int[] { R.id.register_btn, R.id.layout_facebook_bind, R.id.layout_game321_bind }) {
            ShadowToast.reset();
            select.findViewById(id).performClick();
            assertEquals("This guest account is already bound", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(select).getNextStartedActivity());
        // No screen was started and no Facebook session was opened.
        assertFalse(Session.getActiveSession().isOpened());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's listener runs from a message, so the looper is drained before
        // checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
    }

    @Test
    public void facebookBindBindsTheGuest() throws Exception {
        SelectBindActivity select = openSelectBind();
        select.findViewById(R.id.layout_facebook_bind).performClick();
        UserInfo user = TestSupport.take(users);
        // A Facebook bind gives message type 2 and user type "2".
        assertEquals(2, user.getMessageType());
        assertEquals("2", user.getUserType());
        assertEquals("100001", user.getId());
        assertEquals("Demo Player", user.getUserName());
        assertEquals("1", guestBind());
        confirmBindDialog(select);
    }

    @Test
    public void facebookBindWhoseProfileRequestFailsShowsWhy() throws Exception {
        SelectBindActivity select = openSelectBind();
        select.findViewById(R.id.layout_facebook_bind).performClick();
        // signed in: the profile request is on its way when the user signs out again
        for (int i = 0; i < 20 && !(ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The alert that shows is the progress dialog, so the profile request has not been
        // answered yet.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // Closing the session while the request is pending makes it fail; the hint that follows
        // must mention an open session.
        Session.getActiveSession().closeAndClearTokenInformation();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(hint instanceof ProgressDialog);
        assertTrue(shadowOf(hint).getMessage().toString().contains("open session"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertTrue(users.isEmpty());
        // After the failure the guest stays unbound.
        assertEquals("0", guestBind());
    }
}
