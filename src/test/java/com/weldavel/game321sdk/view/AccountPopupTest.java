/*
 * Checks that AccountPopup lists the accounts it is given, shows the name "Guest" for the type-0
 * account, and, on a row click, stores the chosen account, calls its listener once and dismisses
 * itself.
 */
package com.weldavel.game321sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldavel.game321sdk.R;
import com.weldavel.game321sdk.db.User;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPopupTest {

    /**
     * Builds a User whose id is the account plus the type, such as "guest0".
     */
    private static User user(String account, int type) {
        User u = new User();
        u.setId(account + type);
        u.setAccount(account);
        u.setAccountType(type);
        return u;
    }

    /**
     * Builds the row view through the adapter and reads the shown name, without needing the list
     * to lay out its rows.
     */
    private static String row(ListView lv, int position) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(R.id.tv_account_name)).getText().toString();
    }

    @Test
    public void showsTheAccountsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        // The anchor is placed in the activity's content so the popup has a view to show against.
        activity.setContentView(anchor);
        ArrayList<User> accounts = new ArrayList<>();
        accounts.add(user("guest", 0));
        accounts.add(user("player01", 1));
        accounts.add(user("Demo Player", 2));
        final int[] changes = { 0 };
        AccountPopup popup = new AccountPopup(activity);
        popup.setData(accounts);
        popup.setOnAccountListener(() -> changes[0]++);
        popup.show(anchor);
        assertTrue(popup.isShowing());

        ListView lv = (ListView) popup.getContentView().findViewById(R.id.lv_account);
        assertEquals(3, lv.getAdapter().getCount());
        // The stored account "guest" of type 0 is shown as "Guest"; the other rows show their
        // account as is.
        assertEquals("Guest", row(lv, 0));
        assertEquals("player01", row(lv, 1));
        assertEquals("Demo Player", row(lv, 2));
        // Clicking position 1 selects player01, calls the listener once and closes the popup.
        lv.performItemClick(null, 1, 1);
        assertEquals("player01", popup.getCurrentAccount());
        assertEquals(1, changes[0]);
        assertFalse(popup.isShowing());
    }
}
