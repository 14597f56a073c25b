package com.weldavel.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.facebook.Request;
import com.facebook.Session;
import com.weldavel.game321sdk.pop.PopMenuView;
import com.weldavel.game321sdk.pop.PopWindowManager;
import com.weldavel.game321sdk.tools.DBTools;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.Util;
import com.weldavel.stubs.AccountServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the account server stand-in in-process, settings, SDK state and waiting for callbacks. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Puts the SDK back as a fresh install has it: no pop, agent, session, recharge user, menu callback,
     * posted story, saved account or guest file. The pop and the agent are cleared by reflection: what an
     * earlier test class left goes with its torn-down activity, so it can't be removed or destroyed.
     */
    public static void resetSdk() throws Exception {
        for (Field f : new Field[] {PopWindowManager.class.getDeclaredField("popView"),
                NGamesAgent.class.getDeclaredField("mNGamesAgent")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Session.setActiveSession(null);
        Request.clearPostedStories();
        PopMenuView.mShowRecharge = false;
        PopMenuView.setRechargeUserInfo("", "", "", "");
        PopMenuView.setNGamesMenuCallBack(null);
        Application app = RuntimeEnvironment.getApplication();
        new File(Util.SD_ROOT_PATH + "/" + Util.getGamePath(app) + "/guest").delete();
        DBTools.deleteAllAccount(app);
    }

    /** A plain activity standing for the game's. */
    public static Activity newGame() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The stand-in with the demo data of stubs/www and the demo Facebook account. */
    public static AccountServer startServer() throws Exception {
        AccountServer server = startServer(new File("stubs/www"));
        server.addFacebookAccount("fb-demo-token", "100001", "Demo Player", "demo@localhost");
        return server;
    }

    /** Starts the account server stand-in on a free port and points the app's setting at it. */
    public static AccountServer startServer(File www) throws Exception {
        AccountServer server = new AccountServer(0, www);
        server.start();
        setMeta("game321_server_url", "http://localhost:" + server.getPort() + "/");
        return server;
    }

    /** Changes one manifest meta-data setting of the app under test. */
    public static void setMeta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the list has an entry and takes the first one out. */
    public static <T> T take(List<T> list) throws Exception {
        waitFor(() -> !list.isEmpty());
        return list.remove(0);
    }
}
