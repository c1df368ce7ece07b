/*
 * Checks driver assignment on DriverListScreen through its views, against the fresh BackendStub
 * each test gets. It covers the listed drivers with distances, the need to pick one, the
 * confirmation dialog and closing, failures offline or with the backend down, and the case with no
 * drivers left. open stores a session for store "1", starts the screen with the extras an accepted
 * order's row passes, and waits for the driver list to load.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cymedex.restaurant.common.LoginSession;
import com.cymedex.restaurant.orderstab.DriverListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DriverListScreenTest extends AppTestSupport
{
    /** Opens the driver list for an order as its accepted row does. */
    private DriverListScreen open(String orderId)
    {
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).createLoginSession("1", "Demo Kitchen");
        // "orderid" carries the id and "order_no" a number built as "ORD" + id, e.g. "ORD103" for
        // "103".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverListScreen.class)
                .putExtra("orderid", orderId).putExtra("order_no", "ORD" + orderId);
        DriverListScreen screen = Robolectric.buildActivity(DriverListScreen.class, intent).setup().get();
        waitForReplies();
        return screen;
    }

    private static void pickFirstAndAssign(DriverListScreen screen)
    {
        ListView list = (ListView) screen.findViewById(R.id.driverAssignListView);
        ((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.selectRadioButton)).setChecked(true);
        screen.findViewById(R.id.assignImageView).performClick();
        waitForReplies();
    }

    @Test
    public void pickedDriverIsAssignedAndShownOnTheOrder()
    {
        DriverListScreen screen = open("103");
        // Each row is the driver's visible texts joined by " | ", in the order the backend sends;
        // order 103 sees two drivers.
        assertEquals(Arrays.asList("Omar | 3.1 km", "Lena | 4.0 km"), rows((ListView) screen.findViewById(R.id.driverAssignListView)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.assignImageView).getVisibility());
        screen.findViewById(R.id.assignImageView).performClick();
        // Assign with no driver checked is answered by a toast at once, so no wait follows.
        assertEquals("Please select a driver", ShadowToast.getTextOfLatestToast());

        pickFirstAndAssign(screen);
        assertEquals("This Order successfully assigned to Driver Omar",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.driverName)).getText().toString());
        // Advancing the main looper's clock by two seconds must be enough for the screen to close
        // itself after the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());

        // startHome loads the Orders tab afresh, so order 103's accepted row must now name Omar
        // and have its assign button disabled.
        ListView accepted = (ListView) startHome().findViewById(R.id.acceptOrderListView);
        View row = accepted.getAdapter().getView(0, null, accepted);
        assertEquals("ORD103 | ASAP | Customer 103 | 555010103 | $ 15.75 - PAID  | Delivery | Call | Omar", texts(row));
        assertFalse(row.findViewById(R.id.assignDriverButton).isEnabled());
    }

    /** The radio button of the row that the list itself shows at this position. */
    private static RadioButton shownRadio(DriverListScreen screen, int position)
    {
        // Idling first lets the list lay out its children, so getChildAt returns the row actually
        // shown rather than a fresh adapter view.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(R.id.driverAssignListView);
        return (RadioButton) list.getChildAt(position).findViewById(R.id.selectRadioButton);
    }

    @Test
    public void checkingAnotherDriverMovesTheSelection()
    {
        DriverListScreen screen = open("103");
        shownRadio(screen, 0).setChecked(true);
        // Checking Lena after Omar must uncheck Omar, leaving one selection, and the assign that
        // follows must go to Lena.
        shownRadio(screen, 1).setChecked(true);
        assertFalse(shownRadio(screen, 0).isChecked());
        assertTrue(shownRadio(screen, 1).isChecked());
        screen.findViewById(R.id.assignImageView).performClick();
        waitForReplies();
        assertEquals("This Order successfully assigned to Driver Lena",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.driverName)).getText().toString());
    }

    @Test
    public void assignThatCannotGoThroughIsToldAndKeepsTheScreen()
    {
        DriverListScreen screen = open("103");
        shownRadio(screen, 0).setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes Utility.CheckInternet report offline, so assign shows the
        // no-internet alert and no progress dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.assignImageView).performClick();
        assertEquals("No internet connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(progressShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back but the backend stopped, the request fails in Volley; the screen
        // must toast its own message and stay open.
        backend.stop();
        screen.findViewById(R.id.assignImageView).performClick();
        waitForReplies();
        assertEquals("Could not assign the driver", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noFreeDriverIsToldAndHidesAssign()
    {
        // Each call assigns the first driver listed for that order; after orders 103 and 105 none
        // is left for 104, so the screen must toast "No Driver(s)" and hide assign.
        pickFirstAndAssign(open("103"));
        pickFirstAndAssign(open("105"));
        DriverListScreen screen = open("104");
        assertEquals("No Driver(s)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.assignImageView).getVisibility());
    }
}
