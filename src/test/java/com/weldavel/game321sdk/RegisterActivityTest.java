/*
 * Tests RegisterActivity as it is opened from NGamesLoginActivity. One test registers an account,
 * checks the result in the inherited users list, and then registers a name differing only in case,
 * which the server refuses. The other test steps through each validation hint that the screen
 * shows while typing and on clicking register, and checks that the back button returns to the
 * login screen. openRegister rebuilds the screen from the Intent that the login screen started, so
 * each screen gets the same extras the real flow passes.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldavel.testsupport.TestSupport;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** RegisterActivity as account registration (registerType 0), opened from the account login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountScreenBase {
    /** the register screen as the account login screen's left button opens it */
    private RegisterActivity openRegister() {
        // The left button finishes the login screen and starts the register screen; the started
        // Intent is captured so the register screen receives its extras.
        NGamesLoginActivity login = Robolectric.buildActivity(NGamesLoginActivity.class).setup().get();
        login.findViewById(R.id.left_button).performClick();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /**
     * Sets all three fields, including empty strings, before clicking; the click is what starts
     * validation and, if it passes, the request.
     */
    private static void fill(Activity a, String account, String password, String confirm) {
        ((EditText) a.findViewById(R.id.input_account_edt)).setText(account);
        ((EditText) a.findViewById(R.id.input_password_edt)).setText(password);
        ((EditText) a.findViewById(R.id.input_confirm_password_edt)).setText(confirm);
        a.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void registersAnAccountAndRefusesATakenName() throws Exception {
        RegisterActivity register = openRegister();
        assertEquals("Register an account", ((TextView) register.findViewById(R.id.title_tv)).getText().toString());
        fill(register, "player01", "secret1", "secret1");
        // Registration answers from another thread, so the test waits for the first entry in
        // users.
        TestSupport.waitFor(() -> !users.isEmpty());
        // Message type 3 marks a registration result; user type "1" is the account type that
        // getRechargeUserType maps to "ngames".
        assertEquals(3, users.get(0).getMessageType());
        assertEquals("1", users.get(0).getUserType());
        assertEquals("player01", users.get(0).getUserName());
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());

        register = openRegister();
        // "Player01" differs from the registered "player01" only in its first letter's case, yet
        // it is refused as taken.
        fill(register, "Player01", "secret2", "secret2");
        // First a ProgressDialog is shown; once the latest dialog is something else, the answer
        // has arrived as an alert.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("account name taken", shadowOf(hint).getMessage().toString());
        // The refusal adds no user and keeps the screen open so the name can be changed.
        assertEquals(1, users.size());
        assertFalse(register.isFinishing());
    }

    @Test
    public void rulesAndHints() {
        RegisterActivity register = openRegister();
        TextView hint = (TextView) register.findViewById(R.id.hint_tv);
        EditText account = (EditText) register.findViewById(R.id.input_account_edt);
        EditText password = (EditText) register.findViewById(R.id.input_password_edt);
        EditText confirm = (EditText) register.findViewById(R.id.input_confirm_password_edt);
        View button = register.findViewById(R.id.register_button);

        // An empty form fails on the first field, so the account hint is checked before any other.
        button.performClick();
        assertEquals("Please enter your account", hint.getText().toString());
        // Hints change as text is typed, not only on click: "1player" breaks the first-letter rule
        // at once.
        account.setText("1player");
        assertEquals("The account must start with a letter", hint.getText().toString());
        // "play" has 4 characters, fewer than 6, so the length rule shows; the click then reports
        // a rule failure.
        account.setText("play");
        assertEquals("Account: 6-20 letters, digits or underscores, starting with a letter", hint.getText().toString());
        button.performClick();
        assertEquals("The account does not follow the rules", hint.getText().toString());
        // "player_1" has 8 characters, starts with a letter and uses an underscore, so the hint
        // clears.
        account.setText("player_1");
        assertEquals("", hint.getText().toString());
        button.performClick();
        assertEquals("Please enter your password", hint.getText().toString());
        // "abc12" has 5 characters, one too few.
        password.setText("abc12");
        assertEquals("Password: at least 6 characters", hint.getText().toString());
        // Focusing another field clears the hint, but the next click shows the password rule
        // again.
        register.onFocusChange(account, true);
        assertEquals("", hint.getText().toString());
        button.performClick();
        assertEquals("Password: at least 6 characters", hint.getText().toString());
        password.setText("abc123");
        assertEquals("", hint.getText().toString());
        button.performClick();
        assertEquals("Please confirm your password", hint.getText().toString());
        // "ABC123" against "abc123" is refused, so the passwords are compared with case.
        confirm.setText("ABC123");
        button.performClick();
        assertEquals("The two passwords differ", hint.getText().toString());
        // Validation failed before any request was sent, so no progress or alert dialog was ever
        // shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        // back returns to the account login screen it came from
        register.onBackPressed();
        assertEquals(NGamesLoginActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }
}
