/*
 * Checks that the yesterday, this-week and this-month completed-order adapters each bind the same
 * one-order list into the same row, and that tapping that row opens the order's details. The order
 * is parsed with Gson from a JSON literal, so the adapters get a CompleteOrders filled as it would
 * be from a server reply. Type and payment arrive as "Delivery" and "Cod", and the row is expected
 * to show them upper-cased, with a space after the dollar sign.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.cymedex.restaurant.historytab.ThisMonthOrderAdapter;
import com.cymedex.restaurant.historytab.ThisWeekOrderAdapter;
import com.cymedex.restaurant.historytab.YesterDayOrderAdapter;
import com.cymedex.restaurant.model.CompleteOrders;
import com.cymedex.restaurant.orderstab.OrderDetailsScreen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdaptersTest
{
    @Test
    public void completedOrderAdaptersBindRowsAndOpenDetails()
    {
        // A plain activity is enough here because the adapters only need a context to inflate rows
        // and to start the details screen from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<CompleteOrders> orders = new Gson().fromJson(
                "[{\"orderID\":\"108\",\"orderNo\":\"ORD108\",\"grandTotal\":\"15.00\",\"orderType\":\"Delivery\",\"paymentType\":\"Cod\"}]",
                new TypeToken<ArrayList<CompleteOrders>>() { }.getType());
        BaseAdapter[] adapters = {new YesterDayOrderAdapter(activity, orders),
                new ThisWeekOrderAdapter(activity, orders), new ThisMonthOrderAdapter(activity, orders)};
        for (BaseAdapter adapter : adapters)
        {
            View row = adapter.getView(0, null, null);
            assertEquals("ORD108 | DELIVERY | COD | $ 15.00", AppTestSupport.texts(row));
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass through the loop
            // sees only the intent started by its own adapter's row.
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
            assertEquals("108", details.getStringExtra("orderid"));
            assertEquals("history", details.getStringExtra("screen"));
        }
    }
}
