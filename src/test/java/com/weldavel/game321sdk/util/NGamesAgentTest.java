/*
 * Tests the static NGamesAgent. It covers delivering login results to the callback given to
 * create, the mapping from account type to recharge user type, and the three outcomes of
 * shareFacebook. logins collects every UserInfo delivered to the callback. tearDown calls destroy,
 * which does nothing more if a test has already destroyed the agent.
 */
package com.weldavel.game321sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.Request;
import com.weldavel.game321sdk.LoginActivity;
import com.weldavel.game321sdk.net.FaceBookTools;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.testsupport.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NGamesAgentTest {
    private Activity activity;
    private final List<UserInfo> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        activity = TestSupport.newGame();
    }

    @After
    public void tearDown() {
        NGamesAgent.destroy();
    }

    @Test
    public void loginsReachTheCallbackUntilDestroy() {
        NGamesAgent.create(activity, logins::add);
        // Creating twice still leaves one receiver, so one login adds exactly one entry.
        NGamesAgent.create(activity, logins::add); // a second create keeps one receiver
        NGamesAgent.toLogin(activity);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The arguments map to id 3, username bob, email b@x, service token st, user type "2" and
        // message type 2; "t" is not checked.
        NGameDefinition.onLoginSuccess(activity, "3", "bob", "b@x", "t", "st", "2", 2);
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo u = logins.get(0);
        assertEquals("3|bob|2|st|b@x|2", u.getId() + "|" + u.getUserName() + "|" + u.getUserType() + "|"
                + u.getServiceToken() + "|" + u.getEmail() + "|" + u.getMessageType());

        NGamesAgent.destroy();
        // A second destroy has nothing left to release.
        NGamesAgent.destroy(); // twice: nothing left to do
        NGameDefinition.onLoginSuccess(activity, "3", "bob", "b@x", "t", "st", "2", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, the login above reaches no callback, so the count stays at 1.
        assertEquals(1, logins.size());
    }

    @Test
    public void rechargeUserTypeFromAccountType() {
        // Only "0", "1" and "2" map to a type; empty, null and any other value give null.
        assertEquals("guest", NGamesAgent.getRechargeUserType("0"));
        assertEquals("ngames", NGamesAgent.getRechargeUserType("1"));
        assertEquals("facebook", NGamesAgent.getRechargeUserType("2"));
        assertNull(NGamesAgent.getRechargeUserType(""));
        assertNull(NGamesAgent.getRechargeUserType(null));
        assertNull(NGamesAgent.getRechargeUserType("7"));
    }

    @Test
    public void shareFacebookAnswersLoginFailureSuccessAndFailure() throws Exception {
        List<String> answers = new ArrayList<>();
        FaceBookTools.ShareCallBack cb = new FaceBookTools.ShareCallBack() {
            public void onSuccess() { answers.add("success"); }
            public void onLoginFailure() { answers.add("login failure"); }
            public void onFailure() { answers.add("failure"); }
        };
        // The token meta-data decides the outcome: an empty token ends in onLoginFailure.
        TestSupport.setMeta("fb_access_token", "");
        NGamesAgent.shareFacebook(activity, "n", "c", "d", "http://game.example/", cb);
        TestSupport.waitFor(() -> answers.size() == 1);
        TestSupport.setMeta("fb_access_token", "fb-demo-token");
        // With the demo token the share posts one story and reports success.
        NGamesAgent.shareFacebook(activity, "n", "c", "d", "http://game.example/", cb);
        TestSupport.waitFor(() -> answers.size() == 2);
        // A link without a scheme ends in onFailure and posts no story, so only the earlier story
        // is recorded.
        NGamesAgent.shareFacebook(activity, "n", "c", "d", "game.example", cb);
        TestSupport.waitFor(() -> answers.size() == 3);
        assertEquals("[login failure, success, failure]", answers.toString());
        assertEquals(1, Request.getPostedStories().size());
        assertEquals("http://game.example/", Request.getPostedStories().get(0).getProperty("link"));
    }
}
