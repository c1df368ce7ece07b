/*
 * Opens OrderDetailsScreen straight from an intent carrying the order id and number, as the order
 * lists do. It checks the item rows, the total, and the toast shown for an order the backend does
 * not know.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cymedex.restaurant.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsScreenTest extends AppTestSupport
{
    private OrderDetailsScreen open(String orderId)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsScreen.class)
                .putExtra("orderid", orderId).putExtra("orderno", "ORD" + orderId);
        OrderDetailsScreen screen = Robolectric.buildActivity(OrderDetailsScreen.class, intent).setup().get();
        waitForReplies();
        return screen;
    }

    @Test
    public void showsTheItemsAndTotalOfTheOrderAsked()
    {
        OrderDetailsScreen screen = open("101");
        assertEquals("ORD101", ((TextView) screen.findViewById(R.id.orderNoTextView)).getText().toString());
        // Each row's amount is the line total the backend sends, quantity times unit price: 2 x
        // 8.50 = 17.00 for the pizza. Adding 1.50 for the cola gives the 18.50 total.
        assertEquals(Arrays.asList("2 x Margherita Pizza   $17.00", "1 x Cola   $1.50"),
                rows((ListView) screen.findViewById(R.id.itemListView)));
        assertEquals("Total = $18.50", ((TextView) screen.findViewById(R.id.totalTextView)).getText().toString());
    }

    @Test
    public void unknownOrderIsToldByToast()
    {
        // Order 999 is not seeded, so the backend answers success 0 with "Unknown order", and the
        // screen shows that message as a toast.
        open("999");
        assertEquals("Unknown order", ShadowToast.getTextOfLatestToast());
    }
}
