/*
 * Exercises the orders tab of the home screen, whose three lists hold the new, in-progress and
 * delivered orders of the seeded backend. Rows are taken straight from each list's adapter, so
 * taps on them run the adapter's own listeners. Accept and reject change an order and reload the
 * lists, and the assign button follows order type and status. Call needs the CALL_PHONE
 * permission, and a row tap opens the details screen with extras naming the list and the state.
 * Failure paths stop the backend or remove the active network.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymedex.restaurant.orderstab.DriverListScreen;
import com.cymedex.restaurant.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderManageScreenTest extends AppTestSupport
{
    private static ListView list(Activity home, int id)
    {
        return (ListView) home.findViewById(id);
    }

    private static View row(Activity home, int listId, int position)
    {
        ListView list = list(home, listId);
        // A null convert view makes the adapter inflate a fresh row for the position on every
        // call, so two calls for the same position give separate views.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void ordersTabShowsNewAcceptedAndDeliveredOrders()
    {
        Activity home = startHome();
        assertEquals(Arrays.asList(
                "ORD101 | ASAP | Customer 101 | 555010101 | $ 18.50 - COD  | Delivery | Call | Reject | Accept",
                "ORD102 | 18:30 | Customer 102 | 555010102 | $ 6.00 - Wallet  | Pickup | Call | Reject | Accept"),
                rows(list(home, R.id.newOrderListView)));
        List<String> accepted = rows(list(home, R.id.acceptOrderListView));
        // Accepted, Waiting and Driver Accepted orders all land in this list, which gives orders
        // 103 to 107 as five rows.
        assertEquals(5, accepted.size());
        // Card payments are shown as PAID, while COD and Wallet are shown as sent.
        assertEquals("ORD103 | ASAP | Customer 103 | 555010103 | $ 15.75 - PAID  | Delivery | Call | Assign Driver", accepted.get(0));
        assertEquals(Arrays.asList(
                "ORD108 | ASAP | Customer 108 | 555010108 | $ 15.00 - COD  | Delivery | Ravi",
                "ORD109 | 12:00 | Customer 109 | 555010109 | $ 6.25 - PAID  | Pickup | Picked Up",
                "ORD110 | ASAP | Customer 110 | 555010110 | $ 13.50 - Wallet  | Delivery | Maria",
                "ORD111 | 13:30 | Customer 111 | 555010111 | $ 12.00 - COD  | Pickup | Picked Up"),
                rows(list(home, R.id.deliveredOrderListView)));
    }

    @Test
    public void assignButtonFollowsTypeAndStatus()
    {
        Activity home = startHome();
        // 103 Accepted delivery, 104 pickup, 106 Waiting with Ravi, 107 Driver Accepted with Maria
        String[] texts = {"Assign Driver", "Picked Up", null, "Ravi", "Maria"};
        // Only an accepted delivery with no driver gets an enabled button. Pickups and orders that
        // already have a driver show their text on a disabled button.
        boolean[] enabled = {true, false, false, false, false};
        for (int i : new int[] {0, 1, 3, 4})
        {
            TextView button = (TextView) row(home, R.id.acceptOrderListView, i).findViewById(R.id.assignDriverButton);
            assertEquals(texts[i], button.getText().toString());
            assertEquals(enabled[i], button.isEnabled());
        }
        // Tapping 103's enabled button starts DriverListScreen, whose extras use the key order_no
        // rather than the orderno the details screen gets.
        row(home, R.id.acceptOrderListView, 0).findViewById(R.id.assignDriverButton).performClick();
        Intent drivers = shadowOf(home).getNextStartedActivity();
        assertEquals(DriverListScreen.class.getName(), drivers.getComponent().getClassName());
        assertEquals("103", drivers.getStringExtra("orderid"));
        assertEquals("ORD103", drivers.getStringExtra("order_no"));
    }

    @Test
    public void acceptChangesTheOrderAndReloadsTheLists()
    {
        Activity home = startHome();
        row(home, R.id.newOrderListView, 0).findViewById(R.id.acceptOrderButton).performClick();
        waitForReplies();
        // This toast text is the app's own, since the backend's reply message for this change is
        // "Order Accepted".
        assertEquals("Status changed successfully!!!", ShadowToast.getTextOfLatestToast());
        // After the reload, 101 has moved from the new list to the accepted one, leaving only 102
        // as new.
        assertEquals(1, rows(list(home, R.id.newOrderListView)).size());
        assertTrue(rows(list(home, R.id.acceptOrderListView)).toString().contains("ORD101"));
    }

    @Test
    public void failedAcceptLeavesTheTappedRowToRetry()
    {
        Activity home = startHome();
        // Both buttons are taken before the backend stops. Row 1 is bound after row 0, so if the
        // adapter disabled the last button it bound rather than the tapped one, the checks below
        // would show it.
        View tapped = row(home, R.id.newOrderListView, 0).findViewById(R.id.acceptOrderButton);
        View lastBound = row(home, R.id.newOrderListView, 1).findViewById(R.id.acceptOrderButton);
        backend.stop();
        tapped.performClick();
        // Only the tapped row's button is disabled while its request is in flight.
        assertFalse(tapped.isEnabled());
        assertTrue(lastBound.isEnabled());
        waitForReplies();
        assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        // Once the request fails, the tapped button is enabled again so the same order can be
        // accepted later.
        assertTrue(tapped.isEnabled() && lastBound.isEnabled());
    }

    @Test
    public void rejectNeedsAReasonThenRemovesTheOrder()
    {
        Activity home = startHome();
        row(home, R.id.newOrderListView, 1).findViewById(R.id.rejectOrderButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = (EditText) dialog.findViewById(R.id.reason);
        // A reason made only of spaces counts as empty, so the dialog stays open and a toast is
        // shown.
        reason.setText("   ");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please enter your cancel reason", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        reason.setText("Out of stock");
        dialog.findViewById(R.id.submit).performClick();
        waitForReplies();
        assertFalse(dialog.isShowing());
        String all = rows(list(home, R.id.newOrderListView)) + "" + rows(list(home, R.id.acceptOrderListView));
        // The backend marks 102 Rejected and leaves rejected orders out of every list, so it
        // disappears while 101 stays.
        assertTrue(all.contains("ORD101") && !all.contains("ORD102"));
    }

    @Test
    public void offlineAcceptShowsTheNoInternetDialog()
    {
        Activity home = startHome();
        // With a null active network, Robolectric's ConnectivityManager reports that no network is
        // connected.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(home, R.id.newOrderListView, 0).findViewById(R.id.acceptOrderButton).performClick();
        assertEquals("No internet connection!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Both new orders are still listed, so the offline accept changed nothing.
        assertEquals(2, rows(list(home, R.id.newOrderListView)).size());
    }

    @Test
    public void callDialsTheCustomerOnlyWithThePermission()
    {
        Activity home = startHome();
        row(home, R.id.newOrderListView, 0).findViewById(R.id.callButton).performClick();
        // Robolectric grants a permission only when asked to, so without CALL_PHONE the tap starts
        // nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(home, R.id.newOrderListView, 0).findViewById(R.id.callButton).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555010101", call.getDataString());
        row(home, R.id.acceptOrderListView, 1).findViewById(R.id.callButton).performClick();
        // Accepted row 1 is order 104, whose seeded phone number is 555010 followed by its id.
        assertEquals("tel:555010104", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void everyRowOpensItsOrderDetails()
    {
        Activity home = startHome();
        // list, position, order id, "screen" extra, "status" extra
        Object[][] cases = {
                {R.id.newOrderListView, 0, "101", "newOrder", "new"},
                {R.id.acceptOrderListView, 0, "103", "acceptOrder", "AssignDriver"},
                {R.id.acceptOrderListView, 1, "104", "acceptOrder", "PickedUp"},
                {R.id.acceptOrderListView, 3, "106", "acceptOrder", "Driver"},
                {R.id.deliveredOrderListView, 1, "109", "deliveryOrder", "deliveryOrder"}};
        for (Object[] c : cases)
        {
            row(home, (Integer) c[0], (Integer) c[1]).performClick();
            Intent details = shadowOf(home).getNextStartedActivity();
            assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
            assertEquals(c[2], details.getStringExtra("orderid"));
            assertEquals("ORD" + c[2], details.getStringExtra("orderno"));
            assertEquals(c[3], details.getStringExtra("screen"));
            assertEquals(c[4], details.getStringExtra("status"));
        }
    }
}
