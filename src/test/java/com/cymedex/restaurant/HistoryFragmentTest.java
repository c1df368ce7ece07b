/*
 * Drives the history tab of the home screen against the seeded backend. It covers today's
 * delivered orders, reloading from the refresh icon and from the period spinner, a from/to range
 * picked in the calendar dialog, the dialog's own input checks, and an empty result. The helpers
 * always go calendar icon, then each date picker, then OK, then waitForReplies. The expected rows
 * and totals follow from the delivered orders BackendStub seeds: 108 and 109 today, 110 three days
 * back and 111 ten days back.
 */
package com.cymedex.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymedex.restaurant.base.BaseHomeScreen;
import com.cymedex.restaurant.orderstab.OrderDetailsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest extends AppTestSupport
{
    /**
     * This is read once when the class loads, and every picked range is built relative to it.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private static String total(Activity home)
    {
        return ((TextView) home.findViewById(R.id.Total_price_report)).getText().toString();
    }

    /** Opens the range dialog from the home's calendar icon. */
    private static Dialog rangeDialog()
    {
        // calendarImageView is a static field of the home screen, so a home must already have been
        // started before this is called.
        BaseHomeScreen.calendarImageView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a day in the from or to field's date picker. */
    private static void pick(Dialog dialog, int field, LocalDate day)
    {
        dialog.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, while LocalDate's getMonthValue counts from 1, hence the
        // minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the picked date has
        // reached the field before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks from and to in the range dialog, confirms, and waits for the reply. */
    private static Dialog requestRange(LocalDate from, LocalDate to)
    {
        Dialog dialog = rangeDialog();
        pick(dialog, R.id.from_date, from);
        pick(dialog, R.id.to_date, to);
        dialog.findViewById(R.id.ok).performClick();
        waitForReplies();
        return dialog;
    }

    @Test
    public void todaysCompletedOrdersReloadAndOpenTheirDetails()
    {
        Activity home = startHome();
        home.findViewById(R.id.historyTab).performClick();
        ListView list = (ListView) home.findViewById(R.id.orderlist);
        // These are the two delivered orders dated today, and 15.00 + 6.25 gives the $21.25 total.
        // This list shows type and payment as sent (for example "Card"), unlike the upper-cased
        // rows of the history adapters.
        assertEquals(Arrays.asList("ORD108 | Delivery | COD | $15.00", "ORD109 | Pickup | Card | $6.25"), rows(list));
        assertEquals("Total = $21.25", total(home));
        assertEquals(View.GONE, home.findViewById(R.id.errorTextView).getVisibility());

        // Clearing the adapter first means the two rows counted next can only come from the
        // reload, not from the list as it already was.
        list.setAdapter(null);
        BaseHomeScreen.refreshImageView.performClick();
        waitForReplies();
        assertEquals(2, rows(list).size());
        list.setAdapter(null);
        Spinner spinner = (Spinner) home.findViewById(R.id.weeks);
        // The listener is called directly with position 0 and a null view, and that alone is
        // enough to trigger a reload.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        waitForReplies();
        assertEquals(2, rows(list).size());

        list.getAdapter().getView(1, null, list).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("109", details.getStringExtra("orderid"));
        assertEquals("ORD109", details.getStringExtra("orderno"));
        assertEquals("completed", details.getStringExtra("status"));

        home.findViewById(R.id.back).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pickedRangeListsTheOrdersOfThoseDays()
    {
        Activity home = startHome();
        Dialog dialog = requestRange(TODAY.minusDays(4), TODAY);
        assertFalse(dialog.isShowing());
        // A range from four days back to today takes 108, 109 and 110 but leaves out 111, which is
        // ten days back, and 15.00 + 6.25 + 13.50 = 34.75.
        assertEquals(3, rows((ListView) home.findViewById(R.id.orderlist)).size());
        assertEquals("Total = $34.75", total(home));
    }

    @Test
    public void rangeNeedsFromAndALaterTo()
    {
        startHome();
        Dialog dialog = rangeDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter From date", ShadowToast.getTextOfLatestToast());
        pick(dialog, R.id.from_date, TODAY.minusDays(1));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter To date", ShadowToast.getTextOfLatestToast());
        // A to date equal to the from date is refused, so the range must end on a later day than
        // it starts.
        pick(dialog, R.id.to_date, TODAY.minusDays(1));
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("To date is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noOrdersShowsTheErrorViewsAndAZeroTotal()
    {
        Activity home = startHome();
        // No delivered order falls between six and five days back, so the backend replies with
        // success 0. The screen then shows both error views, drops the adapter and resets the
        // total to zero.
        requestRange(TODAY.minusDays(6), TODAY.minusDays(5));
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.errorImageView).getVisibility());
        assertNull(((ListView) home.findViewById(R.id.orderlist)).getAdapter());
        assertEquals("Total = $0.00", total(home));
    }
}
