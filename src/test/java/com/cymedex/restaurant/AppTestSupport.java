package com.cymedex.restaurant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cymedex.restaurant.backend.BackendStub;
import com.cymedex.restaurant.base.BaseHomeScreen;
import com.cymedex.restaurant.common.Contents;
import com.cymedex.restaurant.common.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a freshly seeded backend stand-in for each test and points the app at it; waits for the
 * app's replies, which Volley delivers on the main looper.
 */
public abstract class AppTestSupport
{
    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception
    {
        backend = new BackendStub();
        Contents.Server_url = backend.url();
    }

    @After
    public void stopBackend()
    {
        backend.stop();
    }

    /** The home as the demo store sees it after signing in, its first replies in. */
    public static BaseHomeScreen startHome()
    {
        LoginSession.getInstance(RuntimeEnvironment.getApplication()).createLoginSession("1", "Demo Kitchen");
        BaseHomeScreen home = Robolectric.buildActivity(BaseHomeScreen.class).setup().get();
        waitForReplies();
        return home;
    }

    /** Runs the main looper until no progress dialog has shown for a while, 10 s at most. */
    public static void waitForReplies()
    {
        long end = System.currentTimeMillis() + 10000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300)
        {
            if (System.currentTimeMillis() > end)
            {
                fail("no reply from the backend");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (progressShowing())
            {
                quietSince = System.currentTimeMillis();
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    public static boolean progressShowing()
    {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The texts of each row the list's adapter binds, its text views joined by " | ". */
    public static List<String> rows(ListView list)
    {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
        {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    public static String texts(View view)
    {
        if (view instanceof TextView)
        {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty())
            {
                text.append(text.length() == 0 ? "" : " | ").append(child);
            }
        }
        return text.toString();
    }
}
