/*
 * A runnable walk-through rather than an assertion test: it drives the real screens under
 * Robolectric against the BackendStub that AppTestSupport starts, and prints what each shows.
 * Typing the demo credentials and clicking the button sends the real login request. After
 * waitForReplies, the intent LoginScreen started builds the home, whose Orders tab loads in
 * onResume. Clicking the History tab then loads its list, printed with the report's total line.
 */
package com.cymedex.restaurant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cymedex.restaurant.base.BaseHomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host would do it: launches LoginScreen against the backend stand-in, signs in
 * with the demo store and prints what the login, Orders and History screens show.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport
{
    @Test
    public void start()
    {
        System.out.println("Backend stand-in at " + backend.url());
        Activity login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        System.out.println("== Login: " + texts(login.getWindow().getDecorView()) + " ==");
        ((TextView) login.findViewById(R.id.usernameEditText)).setText("demo");
        ((TextView) login.findViewById(R.id.passwordEditText)).setText("demo123");
        login.findViewById(R.id.loginButton).performClick();
        waitForReplies();
        // Robolectric does not start the next activity itself; this returns the intent passed to
        // startActivity, and building it runs the home as the app would.
        Intent home = shadowOf(login).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(BaseHomeScreen.class, home).setup().get();
        waitForReplies();
        System.out.println("== Home: " + ((TextView) screen.findViewById(R.id.storeNameTextView)).getText() + " ==");
        print("New orders", screen.findViewById(R.id.newOrderListView));
        print("Accepted orders", screen.findViewById(R.id.acceptOrderListView));
        print("Delivered orders", screen.findViewById(R.id.deliveredOrderListView));
        screen.findViewById(R.id.historyTab).performClick();
        waitForReplies();
        print("History (today)", screen.findViewById(R.id.orderlist));
        System.out.println(((TextView) screen.findViewById(R.id.Total_price_report)).getText());
    }

    private static void print(String title, Object list)
    {
        System.out.println("-- " + title + " --");
        // rows binds each position through the adapter, so rows print even before layout; a list
        // with no adapter prints none.
        for (String row : rows((ListView) list))
        {
            System.out.println("  " + row);
        }
    }
}
