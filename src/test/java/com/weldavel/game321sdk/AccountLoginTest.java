/*
 * Tests the two screens that share one account form: NGamesLoginActivity for login and
 * AccountBindingActivity for binding. setUp registers player01 with the password secret1 on the
 * server through NetWork's game321Sign request and waits for its callback, so the tests can log
 * in, bind, and meet the wrong-password and unknown-account answers. Screens are either reached by
 * the clicks a player makes, with start reading the intent the previous screen sent, or built
 * directly for the form checks. Results arrive through users, which the base class fills from
 * NGamesAgent's callback.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.net.NetWork;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;
import com.weldavel.testsupport.TestSupport;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** NGamesLoginActivity (account login) and AccountBindingActivity (account bind): one layout, one set of rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountScreenBase {
    @Before
    public void setUp() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("username", "player01");
        p.put("password", "secret1");
        NetWork signUp = new NetWork();
        signUp.asyncHttp(app, "game321Sign", p);
        // The callback adds a null entry, and TestSupport.take(users) waits on it, so no test
        // starts before sign-up has answered.
        signUp.setNetCallBack((code, msg, result) -> users.add(null));
        TestSupport.take(users);
    }

    /**
     * Takes the next intent that from started, checks its target class, and builds that activity
     * from the intent so its extras carry over.
     */
    private static <T extends Activity> T start(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Fills the form, presses right_button, and returns the hint the screen then shows; works for
     * both local form errors and server answers.
     */
    private static String submit(Activity screen, String account, String password) throws Exception {
        ((TextView) screen.findViewById(R.id.input_account_edt)).setText(account);
        ((TextView) screen.findViewById(R.id.input_password_edt)).setText(password);
        TextView hint = (TextView) screen.findViewById(R.id.hint_tv);
        // "-" marks the hint as not yet answered.
        hint.setText("-");
        screen.findViewById(R.id.right_button).performClick();
        // check() clears the hint before a request: wait for the answer's text
        TestSupport.waitFor(() -> !"-".equals(hint.getText().toString()) && hint.length() > 0);
        return hint.getText().toString();
    }

    @Test
    public void accountLoginFromLoginScreen() throws Exception {
        NGamesAgent.toLogin(game);
        LoginActivity login = start(LoginActivity.class, game);
        login.findViewById(R.id.ll_login_ngames).performClick();
        NGamesLoginActivity screen = start(NGamesLoginActivity.class, login);
        assertEquals("game321 account login", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        ((TextView) screen.findViewById(R.id.input_account_edt)).setText("player01");
        ((TextView) screen.findViewById(R.id.input_password_edt)).setText("secret1");
        screen.findViewById(R.id.right_button).performClick();
        UserInfo user = TestSupport.take(users);
        // A login gives message type 1, and a game321 account has user type "1".
        assertEquals(1, user.getMessageType());
        assertEquals("1", user.getUserType());
        assertEquals("player01", user.getUserName());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountBindBindsTheGuest() throws Exception {
        NGamesAgent.toLogin(game);
        // A guest must be logged in first so there is an account to bind.
        start(LoginActivity.class, game).findViewById(R.id.btn_guest_login).performClick();
        TestSupport.take(users);
        SelectBindActivity select = Robolectric.buildActivity(SelectBindActivity.class,
                new Intent(game, SelectBindActivity.class)).setup().get();
        // SelectBindActivity shows a progress dialog while it checks the bind state; clicks wait
        // until that dialog has closed.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        select.findViewById(R.id.layout_game321_bind).performClick();
        AccountBindingActivity bind = start(AccountBindingActivity.class, select);
        assertEquals("Bind a game321 account", ((TextView) bind.findViewById(R.id.title_tv)).getText().toString());
        ((TextView) bind.findViewById(R.id.input_account_edt)).setText("player01");
        ((TextView) bind.findViewById(R.id.input_password_edt)).setText("secret1");
        bind.findViewById(R.id.right_button).performClick();
        UserInfo user = TestSupport.take(users);
        // A bind gives message type 2.
        assertEquals(2, user.getMessageType());
        assertEquals("player01", user.getUserName());
        // The guest is the saved account of type 0, and a bind value of "1" marks it as bound;
        // get() throws if no guest was saved.
        User guest = DBTools.getAccounts(app).stream().filter(u -> u.getAccountType() == 0).findFirst().get();
        assertEquals("1", guest.getBind());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Account bound", ((TextView) done.findViewById(R.id.tv_dialog_bind_prompt)).getText().toString());
        // The screen finishes only once the success dialog is confirmed.
        done.findViewById(R.id.tv_dialog_bind_confirm).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bothScreensCheckTheFormAndShowServerErrors() throws Exception {
        NGamesLoginActivity login = Robolectric.buildActivity(NGamesLoginActivity.class).setup().get();
        AccountBindingActivity bind = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        for (Activity screen : new Activity[] { login, bind }) {
            // The checks come in order: an empty account is refused first, then an empty password,
            // and only a filled form reaches the server.
            assertEquals("Please enter your account", submit(screen, "", "secret1"));
            assertEquals("Please enter your password", submit(screen, "player01", ""));
            assertEquals("wrong password", submit(screen, "player01", "secret2"));
            assertEquals("account does not exist", submit(screen, "player09", "secret1"));
        }
        // With the server gone, both screens show the same network error text.
        server.stop();
        assertEquals("Network error, please try again", submit(login, "player01", "secret1"));
        assertEquals("Network error, please try again", submit(bind, "player01", "secret1"));
        // None of the failures above called back to the game.
        assertTrue(users.isEmpty());
        // back: account login returns to LoginActivity, account bind to the bind choice
        login.onBackPressed();
        start(LoginActivity.class, login);
        bind.onBackPressed();
        // Going back from the bind screen opens the bind choice with needCheckBind set, so it
        // checks the bind state again.
        assertTrue(start(SelectBindActivity.class, bind).getIntent().getBooleanExtra("needCheckBind", false));
        assertTrue(login.isFinishing() && bind.isFinishing());
    }
}
