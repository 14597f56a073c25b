package com.midefen.ngamesjava;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.AirHost;
import com.weldavel.game321sdk.LoginActivity;
import com.weldavel.game321sdk.R;
import com.weldavel.testsupport.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The AIR host's part for the ngames extension: loads it by class name on the game's activity and
 * calls its functions in a game's order. AirHost prints every status event. The guest login goes
 * to the RUNNING account server stand-in (the manifest's http://localhost:8321/; start it first with
 * java -cp target/classes com.weldavel.stubs.AccountServer 8321 stubs/www).
 */
@RunWith(RobolectricTestRunner.class)
public class NGamesExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final AirHost host = new AirHost(game, "com.midefen.ngamesjava.MainExtension");

        host.call("initFunction");
        host.call("loginFunction");
        // Android opens the login screen the extension asked for; the player logs in as a guest
        LoginActivity login = Robolectric
                .buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_guest_login).performClick();
        TestSupport.waitFor(() -> host.getEvents().size() >= 2);
        shadowOf(Looper.getMainLooper()).idle();

        host.call("createPopView");
        // the game knows its player from the login event: {"type":1,"id":...,"userType":"0",...}
        JSONObject player = new JSONObject(host.getEvents().get(0).level);
        host.call("setRechargeUserInfo", player.getString("id"), player.getString("userType"), "1", "hero");
        host.call("removePopView");
        shadowOf(Looper.getMainLooper()).idle();
        // the three calls send an event only when they fail
        System.out.println("status events in all: " + host.getEvents().size());
        host.dispose();
    }
}
