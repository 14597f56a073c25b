/*
 * Robolectric tests that drive the sample MainActivity's buttons. The login button starts
 * LoginActivity, and a login result later reaches both the activity's text view and the pop menu's
 * static user fields. The share button records one story through com.facebook.Request. Showing the
 * pop registers a receiver for "com.game321.broadcast", and destroying the activity removes both
 * the pop and that receiver. Each test begins with TestSupport.resetSdk and a fully set-up
 * activity, so no pop, story or saved account carries over from an earlier test.
 */
package com.weldavel.game321sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.Request;
import com.weldavel.game321sdk.pop.PopMenuView;
import com.weldavel.game321sdk.pop.PopView;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.testsupport.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // The pop test destroys the activity itself, so tearDown destroys it only when it is still
        // alive.
        if (!main.isDestroyed()) controller.destroy();
    }

    /**
     * Counts the PopView instances among the views that Robolectric's window manager shadow holds
     * for this activity; after each step the tests expect 0 or 1.
     */
    private long pops() {
        return ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews().stream()
                .filter(v -> v instanceof PopView).count();
    }

    @Test
    public void loginOpensLoginScreenAndTheResultIsShown() {
        main.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The arguments are id 7, username bob, email b@x, "t", service token st, user type "1"
        // and message type 3; the expected text below is built from these values in that order.
        NGameDefinition.onLoginSuccess(main, "7", "bob", "b@x", "t", "st", "1", 3);
        // Runs the work that onLoginSuccess posted to the main looper before the text view and the
        // statics are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("id:7, username = bob, userType = 1, service_token = st, email = b@x \n注册成功",
                ((TextView) main.findViewById(R.id.text)).getText().toString());
        // User type "1" comes back as "ngames", matching NGamesAgent.getRechargeUserType("1"); sid
        // "1" and role "testrole" are not passed by the login call.
        assertEquals("7|ngames|1|testrole", PopMenuView.mUserid + "|" + PopMenuView.mUsertype + "|"
                + PopMenuView.mUSid + "|" + PopMenuView.mCharacterName);
    }

    @Test
    public void sharePostsTheStory() throws Exception {
        main.findViewById(R.id.btn_share).performClick();
        // The share finishes on another thread, so waitFor keeps idling the main looper until
        // exactly one story is recorded.
        TestSupport.waitFor(() -> Request.getPostedStories().size() == 1);
        assertEquals("Ngames", Request.getPostedStories().get(0).getProperty("name"));
        assertEquals("100001", Request.getPostedStories().get(0).getProperty("from"));
    }

    @Test
    public void popShowsAndGoesAndOnDestroyReleasesPopAndAgent() {
        main.findViewById(R.id.btn_showpop).performClick();
        assertEquals(1, pops());
        main.findViewById(R.id.btn_removepop).performClick();
        assertEquals(0, pops());
        // The pop is shown again so that destroy, rather than the remove button, has to release
        // it.
        main.findViewById(R.id.btn_showpop).performClick();
        Intent login = new Intent("com.game321.broadcast");
        // While the pop is shown, at least one receiver answers the SDK's broadcast action; after
        // pause, stop and destroy, none is left.
        assertFalse(shadowOf(main.getApplication()).getReceiversForIntent(login).isEmpty());
        controller.pause().stop().destroy();
        assertEquals(0, pops());
        assertTrue(shadowOf(main.getApplication()).getReceiversForIntent(login).isEmpty());
    }
}
