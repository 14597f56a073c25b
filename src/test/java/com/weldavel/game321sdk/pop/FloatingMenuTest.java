/*
 * Tests the floating pop and its menu against a local AccountServer. The pop shrinks after a
 * second, opens its menu on the side where it sits, follows drags while closed, and snaps to the
 * left or right edge on release. Removing the pop also unregisters its broadcast receiver. The
 * menu's bind button depends on the login type, and its recharge button depends on the server's
 * answer. setUp creates the pop and tearDown removes it, which does nothing when a test has
 * already removed it. Touches are dispatched straight to the PopView, and each touch idles the
 * looper so that posted moves and snaps have run before x() is read.
 */
package com.weldavel.game321sdk.pop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.SelectBindActivity;
import com.weldavel.game321sdk.tools.NGameDefinition;
import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.view.RechargeDialog;
import com.weldavel.stubs.AccountServer;
import com.weldavel.testsupport.TestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {
    private AccountServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSdk();
        server = TestSupport.startServer();
        activity = TestSupport.newGame();
        PopWindowManager.createPopView(activity);
    }

    @After
    public void tearDown() {
        PopWindowManager.removePopView(activity);
        server.stop();
    }

    /**
     * Returns the single PopView in the window manager, or null if none; the reduce throws if two
     * exist, so every call also checks for duplicates.
     */
    private PopView pop() {
        return (PopView) ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().stream()
                .filter(v -> v instanceof PopView).reduce((a, b) -> { throw new AssertionError("two pops"); })
                .orElse(null);
    }

    /**
     * The window position that drags and snaps change.
     */
    private int x() {
        return ((WindowManager.LayoutParams) pop().getLayoutParams()).x;
    }

    private void touch(int action, float x) {
        // One MotionEvent at (x, 200) with a zero down time; only the x coordinate matters to the
        // pop.
        pop().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
    }

    /**
     * Down at 10, then move and release at the target; the release position decides which edge the
     * pop snaps to.
     */
    private void drag(float to) {
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    private View menu(int id) {
        return pop().mPopMenuView.findViewById(id);
    }

    @Test
    public void popShrinksOpensOnItsSideDragsSnapsAndIsRemoved() {
        PopWindowManager.createPopView(activity); // a second call adds no second view (pop() checks)
        assertEquals(0, x());
        // After one second the logo gives way to the narrow image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pop().findViewById(R.id.iv_pop_menu_narrow).getVisibility());
        assertEquals(View.GONE, pop().findViewById(R.id.iv_pop_menu_logo).getVisibility());

        ViewGroup layout = pop().findViewById(R.id.layout_pop_menu);
        tap();
        assertTrue(pop().isMenuShow());
        // With the pop on the left, the menu is the last child, placed after the logo.
        assertSame(pop().mPopMenuView, layout.getChildAt(layout.getChildCount() - 1)); // left: after the logo
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 200);
        assertEquals("no drag while open", 0, x());
        // A move made while the menu is open is ignored, so the release counts as a tap and closes
        // the menu.
        touch(MotionEvent.ACTION_UP, 200); // no move taken: a tap, it closes
        assertFalse(pop().isMenuShow());

        // 250 lies in the right half of the test display, so the release snaps to the display
        // width minus the pop's width.
        drag(250); // right half: the logo at the right edge
        int right = activity.getWindowManager().getDefaultDisplay().getWidth()
                - activity.getResources().getDimensionPixelSize(R.dimen.pop_menu_width);
        assertEquals(right, x());
        tap();
        // With the pop on the right, the menu is the first child, placed before the logo.
        assertSame(pop().mPopMenuView, layout.getChildAt(0)); // right: before the logo
        tap();
        assertFalse(pop().isMenuShow());
        assertEquals(right, x());
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 110);
        // During a drag, x is the move's x minus the down's x: 110 - 10 = 100, whatever x was
        // before.
        assertEquals(100, x());
        touch(MotionEvent.ACTION_UP, 110);
        // A release at 110 lies in the left half, so the pop snaps to 0.
        assertEquals(0, x());

        Intent login = new Intent("com.game321.broadcast");
        // Exactly one receiver exists while the pop is up; removing the pop removes it.
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(login).size());
        PopWindowManager.removePopView(activity);
        assertNull(pop());
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(login).isEmpty());
        PopWindowManager.removePopView(activity); // none left: nothing happens
    }

    @Test
    public void gameIconAndLoginTypeDecideTheButtons() throws Exception {
        // The server's answer arrives before setConfig is called, and setConfig still shows the
        // recharge button from the stored flag.
        PopMenuView early = new PopMenuView(activity); // its answer comes before setConfig
        TestSupport.waitFor(() -> PopMenuView.mShowRecharge);
        early.setConfig(PopMenuView.MODE_MENU_LEFT);
        assertEquals(View.VISIBLE, early.findViewById(R.id.pop_menu_recharge_btn).getVisibility());
        early.onDestroy();

        // A guest menu shows bind, and recharge appears once the server's answer arrives.
        tap();
        assertEquals(View.VISIBLE, menu(R.id.pop_menu_bind_btn).getVisibility());
        TestSupport.waitFor(() -> menu(R.id.pop_menu_recharge_btn).getVisibility() == View.VISIBLE);

        // User type "1" is an SDK account, so bind must disappear; the two taps close the menu
        // opened above and reopen it.
        NGameDefinition.onLoginSuccess(activity, "5", "bob", "", "", "st", "1", 1);
        tap();
        tap();
        assertEquals(View.GONE, menu(R.id.pop_menu_bind_btn).getVisibility());

        // With recharge turned off on the server, a fresh pop shows bind again as a guest and
        // hides recharge after the answer.
        server.setShowRecharge(false);
        PopWindowManager.removePopView(activity);
        PopWindowManager.createPopView(activity);
        tap();
        assertEquals(View.VISIBLE, menu(R.id.pop_menu_bind_btn).getVisibility()); // a new menu starts as guest
        TestSupport.waitFor(() -> menu(R.id.pop_menu_recharge_btn).getVisibility() == View.GONE);
    }

    @Test
    public void menuButtonsOpenBindRechargeAndForum() throws Exception {
        tap();
        TestSupport.waitFor(() -> PopMenuView.mShowRecharge);
        menu(R.id.pop_menu_bind_btn).performClick();
        assertEquals(SelectBindActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final RechargeDialog[] shown = new RechargeDialog[1];
        // The callback receives the RechargeDialog that the recharge button opens.
        PopMenuView.setNGamesMenuCallBack(d -> shown[0] = d);
        // These values reach the recharge URL as userid u9, sid s9, username hero and user_type
        // facebook.
        NGamesAgent.setRechargeUserInfo("u9", "facebook", "s9", "hero");
        menu(R.id.pop_menu_recharge_btn).performClick();
        assertTrue(shown[0].isShowing());
        WebView web = shown[0].findViewById(R.id.recharge_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("app_id=1001&userid=u9&sid=s9&username=hero&user_type=facebook&"));

        menu(R.id.pop_menu_bbs_btn).performClick();
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        // The forum button opens the fans page string from resources with ACTION_VIEW.
        assertEquals(activity.getString(R.string.pop_fans_facebook), forum.getDataString());
    }
}
