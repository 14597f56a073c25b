package com.weldavel.game321sdk;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.weldavel.game321sdk.pop.PopView;
import com.weldavel.testsupport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the demo app's MainActivity against the RUNNING account server stand-in (the manifest's
 * http://localhost:8321/; start it first with
 * java -cp target/classes com.weldavel.stubs.AccountServer 8321 stubs/www), logs in as a guest
 * through the login screen, prints the result text and shows the floating menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoAppExample {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = Robolectric
                .buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_guest_login).performClick();
        final TextView text = (TextView) main.findViewById(R.id.text);
        TestSupport.waitFor(() -> text.length() > 0);
        System.out.println("MainActivity shows: " + text.getText());

        main.findViewById(R.id.btn_showpop).performClick();
        long pops = ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews().stream()
                .filter(v -> v instanceof PopView).count();
        System.out.println("floating menu shown: " + (pops == 1));
        app.pause().stop().destroy(); // the app closes: its pop and agent go too
    }
}
