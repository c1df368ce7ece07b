/*
 * Signs in through LoginScreen and follows the result into the home screen. A good sign-in stores
 * the user id, starts BaseHomeScreen and finishes the login screen. The home then shows the store
 * name from the reply and holds the orders and history fragments, switching between them by hiding
 * one. Bad input gets a toast and starts nothing.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.cymedex.restaurant.base.BaseHomeScreen;
import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.historytab.HistoryFragment;
import com.cymedex.restaurant.orderstab.OrderManageScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends AppTestSupport
{
    private LoginScreen signIn(String username, String password)
    {
        // Each call builds a new LoginScreen, so every attempt starts with empty fields and an
        // empty queue of started activities.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((TextView) login.findViewById(R.id.usernameEditText)).setText(username);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        waitForReplies();
        return login;
    }

    @Test
    public void signInKeepsTheStoreAndOpensTheHomeOnTheOrdersTab()
    {
        LoginScreen login = signIn("demo", "demo123");
        assertEquals("1", LoginSession.getInstance(login).getuserid());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BaseHomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The home is built from the exact intent the login started, so any extras that intent
        // carries reach the home.
        BaseHomeScreen home = Robolectric.buildActivity(BaseHomeScreen.class, next).setup().get();
        waitForReplies();
        assertEquals("Demo Kitchen", ((TextView) home.findViewById(R.id.storeNameTextView)).getText().toString());
        Fragment orders = home.getFragmentManager().getFragments().get(0);
        Fragment history = home.getFragmentManager().getFragments().get(1);
        assertTrue(orders instanceof OrderManageScreen && history instanceof HistoryFragment);
        assertTrue(history.isHidden() && !orders.isHidden());
        home.findViewById(R.id.historyTab).performClick();
        // Fragment transactions run on the main looper, so the looper is idled before the hidden
        // states are checked.
        shadowOf(home.getMainLooper()).idle();
        assertTrue(orders.isHidden() && !history.isHidden());
        // The count staying at two shows that the tab switch reuses both fragments rather than
        // adding new ones.
        assertEquals(2, home.getFragmentManager().getFragments().size());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused()
    {
        LoginScreen login = signIn("demo", "");
        // The backend answers any bad pair with "Invalid username or password", so this different
        // text shows that the empty password is refused on the device.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        login = signIn("demo", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
