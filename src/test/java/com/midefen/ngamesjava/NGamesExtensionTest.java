/*
 * Tests an AIR extension that AirHost loads by its class name. Calls go in through host.call, and
 * the extension's answers come back as status events, which are read only after the main looper is
 * drained. Each test starts from a reset SDK and a new game activity, and tearDown removes any pop
 * view from the game and destroys the agent before the next test. The tests cover login results
 * forwarded to the game, screen actions that send no events, and failed calls reported under the
 * name of the function that failed.
 */
package com.midefen.ngamesjava;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.AirHost;
import com.weldavel.game321sdk.LoginActivity;
import com.weldavel.game321sdk.pop.PopMenuView;
import com.weldavel.game321sdk.pop.PopView;
import com.weldavel.game321sdk.pop.PopWindowManager;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.testsupport.TestSupport;

import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class NGamesExtensionTest {
    private Activity game;
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        game = TestSupport.newGame();
        // The extension is looked up by this class name, the same way AIR names it in the
        // descriptor.
        host = new AirHost(game, "com.midefen.ngamesjava.MainExtension");
    }

    @After
    public void tearDown() {
        PopWindowManager.removePopView(game);
        NGamesAgent.destroy();
    }

    /**
     * Runs every queued main-looper message first, so that events posted to the main thread have
     * been delivered before the list is read; reading host.getEvents() directly could miss them.
     */
    private List<AirHost.StatusEvent> events() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getEvents();
    }

    @Test
    public void initSendsJsonAndSummaryForEachLogin() throws Exception {
        host.call("initFunction");
        // Three logins of types 1, 4 and 9 each yield two events, a JSON object and then a text
        // summary, which makes six in all, and each one carries the initFunction code.
        NGameDefinition.onLoginSuccess(game, "11", "guest", "", "", "st", "0", 1);
        NGameDefinition.onLoginSuccess(game, "12", "bob", "b@x", "t", "st2", "1", 4);
        NGameDefinition.onLoginSuccess(game, "13", "ann", "a@x", "t", "st3", "2", 9);
        List<AirHost.StatusEvent> ev = events();
        assertEquals(6, ev.size());
        for (AirHost.StatusEvent e : ev) assertEquals("initFunction", e.code);
        JSONObject json = new JSONObject(ev.get(0).level);
        assertEquals(1, json.getInt("type"));
        // The guest's email is empty, so the joined string ends with a bare "|".
        assertEquals("11|guest|0|st|", json.getString("id") + "|" + json.getString("username") + "|"
                + json.getString("userType") + "|" + json.getString("service_token") + "|" + json.getString("email"));
        // With an empty email the summary has two spaces before the newline: one after "=" and one
        // before the newline.
        assertEquals("id:11, username = guest, userType = 0, service_token = st, email =  \n登录成功", ev.get(1).level);
        assertEquals(4, new JSONObject(ev.get(2).level).getInt("type"));
        assertTrue(ev.get(3).level.endsWith("email = b@x \n注册绑定成功"));
        assertTrue(ev.get(5).level.endsWith("email = a@x")); // unknown type: no suffix
        // the token and the email go to the game, not to the system log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("st2") || l.msg.contains("b@x")));
    }

    @Test
    public void loginPopAndRechargeInfo() {
        host.call("loginFunction");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Only PopView instances are counted, so other views the window manager holds don't affect
        // the check.
        host.call("createPopView");
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(game.getWindowManager());
        assertEquals(1, wm.getViews().stream().filter(v -> v instanceof PopView).count());
        host.call("removePopView");
        assertEquals(0, wm.getViews().stream().filter(v -> v instanceof PopView).count());
        // A user type of "2" is stored in PopMenuView as "facebook"; none of these calls sends an
        // event, which the last assertion checks.
        host.call("setRechargeUserInfo", "9", "2", "s9", "hero");
        assertEquals("9|facebook|s9|hero", PopMenuView.mUserid + "|" + PopMenuView.mUsertype + "|"
                + PopMenuView.mUSid + "|" + PopMenuView.mCharacterName);
        assertTrue(events().isEmpty());
    }

    @Test
    public void aFailingCallSendsItsErrorUnderItsName() {
        // "x" fails the number parse, and a single argument runs past the argument array; each
        // failure becomes one event under the function's name.
        host.call("setRechargeUserInfo", "9", "x", "s9", "hero");
        host.call("setRechargeUserInfo", "9");
        List<AirHost.StatusEvent> ev = events();
        assertEquals(2, ev.size());
        assertEquals("setRechargeUserInfo", ev.get(0).code);
        assertTrue(ev.get(0).level.contains("NumberFormatException"));
        assertEquals("setRechargeUserInfo", ev.get(1).code);
        assertTrue(ev.get(1).level.contains("ArrayIndexOutOfBoundsException"));
        // Both calls fail before the user id is stored, so it keeps the empty value left by the
        // SDK reset.
        assertEquals("", PopMenuView.mUserid);
    }
}
