package com.mirezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.AirHost;
import com.mirezo.fun.ToolConfig;
import com.mirezo.view.SplashActivity;
import com.weldavel.stubs.AccountServer;
import com.weldavel.testsupport.TestSupport;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The AIR host's part of the tool extension: at the game's start toolSplash (splash screen and
 * version check), then toolUpdateApk. AirHost prints every status event the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolExample {

    @Test
    public void splashThenUpdateCheck() throws Exception {
        // The version server serves stubs/www. Its android/ver.json names the APK on port 8321, so
        // take that port when it is free; on another port the download fails and the update skips.
        File www = new File("stubs/www");
        AccountServer server = new AccountServer(8321, www);
        try {
            server.start();
        } catch (IOException busy) {
            server = new AccountServer(0, www);
            server.start();
        }
        System.out.println("version server: http://localhost:" + server.getPort() + "/");
        TestSupport.setMeta("tool_apk_ver_url", "http://localhost:" + server.getPort() + "/");
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            AirHost host = new AirHost(game, "com.mirezo.ToolExtension");

            host.call("toolSplash");
            Intent splashIntent = shadowOf(game).getNextStartedActivity();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
            System.out.println("splash shown: " + splash.getClass().getSimpleName());
            TestSupport.waitFor(() -> ToolConfig.newVerCode != 0); // the version check meanwhile
            System.out.println("ver.json: switch=" + ToolConfig.newVerSwitch + " verCode=" + ToolConfig.newVerCode
                    + " (installed " + ToolConfig.verCode + ") url=" + ToolConfig.newVerDownUrl);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));

            // the game calls toolUpdateApk when SplashClose arrives
            host.call("toolUpdateApk");
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing()) {
                return; // SkipUpdate was printed
            }
            System.out.println("update dialog: " + shadowOf(dialog).getMessage().toString().replace('\n', ' '));
            System.out.println("the player presses " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null
                    || !host.getEvents().isEmpty() && "SkipUpdate".equals(host.getEvents().get(host.getEvents().size() - 1).code));
            Intent install = shadowOf(game).getNextStartedActivity();
            if (install != null) {
                System.out.println("install started: " + install.getAction() + " " + install.getType() + " " + install.getData());
            }
        } finally {
            server.stop();
        }
    }
}
