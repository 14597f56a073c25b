/*
 * Tests an update-and-splash extension against a local AccountServer that serves files from a
 * temporary folder, where android/ver.json describes the newest version. setUp resets ToolConfig's
 * static version fields, starts the server and points the tool_apk_ver_url metadata at it. Each
 * test then writes ver.json, calls start to load the extension with a splash setting, and calls
 * toolSplash to fetch the version before toolUpdateApk decides to skip or to prompt. Results are
 * checked through ToolConfig, log lines under the ToolSplash tag, started intents, dialogs, and
 * the event codes SplashClose and SkipUpdate.
 */
package com.mirezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.adobe.fre.AirHost;
import com.mirezo.fun.ToolConfig;
import com.mirezo.view.SplashActivity;
import com.weldavel.nzsgztw.R;
import com.weldavel.stubs.AccountServer;
import com.weldavel.testsupport.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolExtensionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AccountServer server;
    private Activity game;
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        // These fields are static, so each test resets them to the defaults that a failed or
        // missing fetch leaves behind; the waits and assertions below rely on those defaults until
        // the test's own fetch sets new values.
        ToolConfig.newVerSwitch = 0;
        ToolConfig.newVerCode = 0;
        ToolConfig.newVerName = "";
        ToolConfig.newVerDownUrl = "";
        ToolConfig.newVerGoto = 0;
        ToolConfig.newVerApkName = "";
        // ver.json and the APKs are written into this folder and served under /android/.
        tmp.newFolder("android");
        server = TestSupport.startServer(tmp.getRoot());
        TestSupport.setMeta("tool_apk_ver_url", "http://localhost:" + server.getPort() + "/");
        game = TestSupport.newGame();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads the extension after the settings are made, as AIR does at the game's start. */
    private void start(String needSplash) {
        TestSupport.setMeta("tool_need_splash", needSplash);
        host = new AirHost(game, "com.mirezo.ToolExtension");
    }

    private void writeVer(int sw, int code, int isGoto, String file, String apkName) throws Exception {
        // verName is derived from the code: 131 gives "1.3.1" and 130 gives "1.3.0", which matches
        // the installed version the tests assume. The download file and apkName are separate, so a
        // test can give a saved name that differs from the served file.
        String json = "{\"switch\":" + sw + ",\"verCode\":" + code + ",\"verName\":\"1.3." + (code - 130)
                + "\",\"url\":\"http://localhost:" + server.getPort() + "/android/" + file
                + "\",\"isGoto\":" + isGoto + ",\"apkName\":\"" + apkName + "\"}";
        Files.write(new File(tmp.getRoot(), "android/ver.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** toolSplash (splash off) fetches ver.json; waits until ToolSplash logged the outcome. */
    private void fetch() throws Exception {
        // Clearing the log means logged() sees only this fetch's outcome; otherwise a line from an
        // earlier fetch would end the wait at once.
        ShadowLog.clear();
        host.call("toolSplash");
        // Waits for either the success line or the failure line, so an unreachable server also
        // ends the wait.
        TestSupport.waitFor(() -> logged("获取版本NewVerCode") || logged("请求APK更新版本异常"));
    }

    private static boolean logged(String start) {
        // Matches on the prefix, so a line that goes on with values after it still counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ToolSplash")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> codes = new ArrayList<String>();
        for (AirHost.StatusEvent e : host.getEvents()) {
            codes.add(e.code);
        }
        return codes;
    }

    private String lastEvent() {
        List<String> codes = events();
        // Returns null when no event has arrived yet.
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    @Test
    public void splashFetchesVersionShowsSplashAndClosesIt() throws Exception {
        writeVer(1, 131, 0, "game-1.3.1.apk", "game-1.3.1.apk");
        start("true");
        host.call("toolSplash");
        // The fetch runs in the background, and this waits for it to fill the apk name. setUp left
        // the name empty, so the condition can't already be true from before.
        TestSupport.waitFor(() -> ToolConfig.newVerApkName.length() > 0);
        assertEquals(1, ToolConfig.newVerSwitch);
        assertEquals(131, ToolConfig.newVerCode);
        assertEquals("1.3.1", ToolConfig.newVerName);
        assertEquals("http://localhost:" + server.getPort() + "/android/game-1.3.1.apk", ToolConfig.newVerDownUrl);
        assertEquals(0, ToolConfig.newVerGoto);
        assertEquals("game-1.3.1.apk", ToolConfig.newVerApkName);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.splash)).getDrawable());
        // No event is sent while the splash is still showing.
        assertTrue(events().isEmpty());
        // Advancing the clock by SPLASH_TIME runs the delayed close, which finishes the activity
        // and sends SplashClose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));
        assertTrue(splash.isFinishing());
        assertEquals(List.of("SplashClose"), events());
    }

    @Test
    public void splashOffAndUnreachableServerAreSkipped() throws Exception {
        // The server is stopped before the extension loads, so the fetch fails and logs the
        // failure line.
        server.stop();
        start("false");
        fetch();
        assertTrue(logged("请求APK更新版本异常"));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, ToolConfig.newVerSwitch);
        assertEquals("", ToolConfig.newVerApkName);
        host.call("toolUpdateApk");
        // With the splash off, toolSplash still sends SplashClose, and because nothing was fetched
        // toolUpdateApk sends SkipUpdate.
        assertEquals(List.of("SplashClose", "SkipUpdate"), events());
    }

    @Test
    public void updateIsSkippedWhenOffNotNewerOrGoto() throws Exception {
        start("false");
        // Each case fails exactly one condition against the installed 130: the switch is off, the
        // code 130 is not newer, or isGoto is 1. Every case must end with SkipUpdate.
        int[][] cases = {{0, 131, 0}, {1, 130, 0}, {1, 131, 1}}; // switch, verCode, isGoto; installed: 130
        for (int[] c : cases) {
            writeVer(c[0], c[1], c[2], "game.apk", "game.apk");
            fetch();
            host.call("toolUpdateApk");
            assertEquals("SkipUpdate", lastEvent());
        }
        // None of the cases opened a prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The update dialog shows; its button is pressed. Returns the progress dialog it opened. */
    private ProgressDialog pressUpdate() {
        // Expects a newer version to have been fetched already; otherwise no dialog is shown and
        // the cast and asserts below fail.
        host.call("toolUpdateApk");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's listener runs from a message
        return (ProgressDialog) ShadowDialog.getLatestDialog(); // shown; a fast failure may have closed it
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "PK fake apk 1.3.1".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(tmp.getRoot(), "android/game-1.3.1.apk").toPath(), apk);
        writeVer(1, 131, 0, "game-1.3.1.apk", "game-1.3.1.apk");
        start("false");
        fetch();
        host.call("toolUpdateApk");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(prompt).getMessage().toString();
        // The message names both the installed 1.3.0 and the offered 1.3.1; passing it as the
        // assertion text shows it if the check fails.
        assertTrue(message, message.contains("1.3.0") && message.contains("1.3.1"));
        prompt.onBackPressed(); // the back key declines: the game goes on
        assertEquals("SkipUpdate", lastEvent());
        // Forgets the declined prompt before the second one is opened.
        ShadowAlertDialog.reset();

        ProgressDialog pd = pressUpdate();
        // The download runs in the background, and the install intent is started only once the
        // file is saved.
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        // The file is saved under external storage with the name from ver.json's apkName.
        File saved = new File(Environment.getExternalStorageDirectory(), "game-1.3.1.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals(new String(apk, StandardCharsets.UTF_8), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // After a successful download the progress dialog stays showing at 100.
        assertTrue(pd.isShowing());
        assertEquals(100, pd.getProgress());
        // The only events come from toolSplash and the declined prompt; the download and install
        // add none.
        assertEquals(List.of("SplashClose", "SkipUpdate"), events());
    }

    @Test
    public void escapingNameAndFailedDownloadSkip() throws Exception {
        Files.write(new File(tmp.getRoot(), "android/x.apk").toPath(), new byte[] {1, 2, 3});
        start("false");
        // This apkName would resolve outside the external storage directory. The test expects the
        // update to be skipped, the progress dialog closed, and no file written next to that
        // directory.
        writeVer(1, 131, 0, "x.apk", "../x.apk");
        fetch();
        ProgressDialog pd = pressUpdate();
        TestSupport.waitFor(() -> "SkipUpdate".equals(lastEvent()));
        assertFalse(pd.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile(), "x.apk").exists());

        // missing.apk is not in the folder, so the server answers 404 and the update is skipped
        // without an install intent.
        writeVer(1, 131, 0, "missing.apk", "missing.apk"); // 404
        fetch();
        pd = pressUpdate();
        TestSupport.waitFor(() -> "SkipUpdate".equals(lastEvent()));
        assertFalse(pd.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
