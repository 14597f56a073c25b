/*
 * Tests LoginActivity as NGamesAgent.toLogin opens it, covering guest login, the saved-account
 * list and Facebook login. openLogin calls toLogin and builds the activity from the intent it
 * started, so each call gives a new screen. Results come from users. The guest's id is also
 * checked against a guest file under Util.SD_ROOT_PATH, which survives deleting the accounts
 * database.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.weldavel.game321sdk.db.User;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;
import com.weldavel.game321sdk.util.Util;
import com.weldavel.testsupport.TestSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** LoginActivity as NGamesAgent.toLogin opens it: guest, saved accounts, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountScreenBase {
    private LoginActivity openLogin() {
        NGamesAgent.toLogin(game);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void guestLoginKeepsTheServersGuestInTheGuestFile() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_guest_login).performClick();
        UserInfo first = TestSupport.take(users);
        // A guest has user type "0", and a login has message type 1.
        assertEquals("0", first.getUserType());
        assertEquals(1, first.getMessageType());
        assertEquals(first.getId(), NGameDefinition.getGuestID(app));
        // the shared card keeps the guest's id, not its token
        assertEquals(first.getId(), new String(Files.readAllBytes(
                Paths.get(Util.SD_ROOT_PATH, Util.getGamePath(app), "guest")), StandardCharsets.UTF_8));
        assertTrue(login.isFinishing());
        // the guest file outlives the app's data: the same guest logs in again
        DBTools.deleteAllAccount(app);
        openLogin().findViewById(R.id.btn_guest_login).performClick();
        assertEquals(first.getId(), TestSupport.take(users).getId());
    }

    @Test
    public void savedAccountsArePickedLoggedInByTypeAndDeleted() throws Exception {
        // Records the guest as the last login, then saves player01 directly. The idle lets posted
        // work finish, and clear drops whatever that login added to users.
        NGameDefinition.onLoginSuccess(app, "500009", "guest", "", "", "t0", "0", 1);
        User saved = new User();
        saved.setId("200009");
        saved.setAccount("player01");
        saved.setAccountType(1);
        DBTools.saveAccount(app, saved);
        shadowOf(Looper.getMainLooper()).idle();
        users.clear();
        // the last used account is the first choice, though player01 heads the list
        LoginActivity login = openLogin();
        assertEquals("Guest", text(login, R.id.tv_account_name));
        ((ListView) login.findViewById(R.id.lv_account)).performItemClick(null, 0, 0);
        assertEquals("player01", text(login, R.id.tv_account_name));
        login.findViewById(R.id.btn_login).performClick();
        // no password is kept: a game321 account goes to the account login screen
        assertEquals(NGamesLoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The last used account is the guest again, so pressing login logs it in directly.
        openLogin().findViewById(R.id.btn_login).performClick();
        assertEquals("0", TestSupport.take(users).getUserType());

        login = openLogin();
        assertEquals("Guest", text(login, R.id.tv_account_name));
        ListView lv = (ListView) login.findViewById(R.id.lv_account);
        // Gets row 0's view from the adapter to press its delete button. Each press removes one
        // saved account, first leaving one and then none.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_account_del).performClick();
        assertEquals(1, DBTools.getAccounts(app).size());
        assertEquals("player01", text(login, R.id.tv_account_name));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_account_del).performClick();
        assertTrue(DBTools.getAccounts(app).isEmpty());
        // With no saved accounts left, only guest login is offered.
        assertTrue(login.findViewById(R.id.btn_guest_login).isShown());
        assertFalse(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void facebookLogin() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_login_facebook).performClick();
        UserInfo user = TestSupport.take(users);
        assertEquals("2", user.getUserType());
        assertEquals("100001", user.getId());
        assertEquals("Demo Player", user.getUserName());
        // The email comes from the Facebook profile.
        assertEquals("demo@localhost", user.getEmail());
        assertEquals(1, user.getMessageType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookLoginHearsOnlyItsOwnSignIn() throws Exception {
        LoginActivity login = openLogin();
        // a sign-in started elsewhere ends unheard; one started here logs in
        Session.getActiveSession().openForRead(new Session.OpenRequest(game));
        TestSupport.waitFor(() -> Session.getActiveSession().isOpened());
        // Drains the main looper so that any callback from the outside sign-in has run before
        // users is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(users.isEmpty());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.ll_login_facebook).performClick();
        assertEquals("100001", TestSupport.take(users).getId());

        // a failed sign-in shows its reason
        TestSupport.setMeta("fb_access_token", "");
        Session.getActiveSession().closeAndClearTokenInformation();
        login = openLogin();
        login.findViewById(R.id.ll_login_facebook).performClick();
        // Waits until the progress dialog has been replaced by the failure hint.
        TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(hint).getMessage().toString().contains("no access token"));
        assertTrue(users.isEmpty());
        assertFalse(login.isFinishing());
    }
}
