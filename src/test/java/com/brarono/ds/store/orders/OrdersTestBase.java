/*
 * Gives the order and settlement tests one way to drive real screens under Robolectric. start
 * brings an activity fully up and records its controller, and destroyDcreens tears every recorded
 * screen down after each test. Helpers that read views first call frames or waitFor, so layout and
 * queued main-looper work have run. texts flattens a view tree into one string that rows and
 * screens are matched against. choose and pick together select a date range on a screen's list.
 */
package com.brarono.ds.store.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the order and settlement tests: screens, rows, the date popup and dialog. */
abstract class OrdersTestBase extends AppTestBase {
    /**
     * Controllers of every screen start made in this test, in start order; only destroyScreens
     * reads them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroys every screen started here, so none stays registered (EventBus) past its test. */
    @After
    public void destroyScreens() {
        // pause, stop and destroy, in that order, walk each screen back down the lifecycle that
        // setup() brought it up through.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // Runs whatever the teardown posted to the main looper, so none of it leaks into the next
        // test.
        frames();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() creates, starts, resumes and shows the activity, so its views exist when this
        // returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The intent of the screen the activity started last. */
    static Intent next(Activity a) {
        // Removes the intent it returns, so each call gives a different one, and null once none is
        // left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs pending frames (layout, animations). */
    static void frames() {
        // Moves the main looper's clock 500 ms ahead and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static boolean shown(Activity a, int id) {
        // Throws NullPointerException when the activity has no view with that id.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The visible texts of a view tree, joined by "|". */
    static String texts(View v) {
        // An invisible or gone view hides its whole subtree: visible "a", "b" and a gone "c" give
        // "a|b|".
        if (v.getVisibility() != View.VISIBLE) return "";
        // Any TextView subclass, Button included, ends the descent here with its own trailing "|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Children are walked depth first in index order, so the string follows the layout
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rcy_view);
    }

    static int count(Activity a) {
        // Counts the adapter's items, including rows not laid out on screen.
        return list(a).getAdapter().getItemCount();
    }

    /** The laid-out row whose texts contain part. */
    static View row(Activity a, String part) {
        // Lays out first, because the RecyclerView only has children for rows that have been
        // bound.
        frames();
        RecyclerView rv = list(a);
        // Only attached children are searched, and the first match wins, so part should be unique
        // among them: "￥37.5" would also match a row showing "￥37.55".
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(part)) return rv.getChildAt(i);
        }
        // Fails with the missing text instead of returning null.
        throw new AssertionError("no row with " + part);
    }

    /** Opens the screen's date popup, taps the choice and waits for the list to load (unless it is rb_other). */
    static void choose(Activity a, int rb) {
        a.findViewById(R.id.tv_search).performClick();
        waitFor(() -> true);
        // The latest popup window in the app is taken, so the date popup must be the newest one
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rb).performClick();
        // After an rb_other choice the tests wait again once pick has confirmed.
        waitFor(() -> !shown(a, R.id.fr_loading));
    }

    /** Picks start and end ("yyyy-MM-dd") in the open DoubleTimeSelectDialog and confirms. */
    static void pick(String start, String end) {
        // Takes the newest dialog, so pick must run right after the choice that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        DatePicker p = d.findViewById(R.id.dp_date);
        // Each button selects which end the single DatePicker edits, so each set must follow its
        // own button's click.
        d.findViewById(R.id.bt_date_start).performClick();
        set(p, start);
        d.findViewById(R.id.bt_date_end).performClick();
        set(p, end);
        d.findViewById(R.id.bt_date_confirm).performClick();
    }

    static void set(DatePicker p, String date) {
        // "2018-06-01" splits into 2018, 6 and 1; DatePicker months start at 0, so 6 is passed as
        // 5. A date in another format throws.
        String[] f = date.split("-");
        p.updateDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]));
    }

    /** The popup's label for a range: "<yyyy/MM/dd~yyyy/MM/dd>". */
    static String label(Object from, Object to) {
        // With LocalDate arguments, toString gives the ISO form, so 2018-06-01 and 2018-06-30 give
        // "<2018/06/01~2018/06/30>".
        return "<" + from.toString().replace("-", "/") + "~" + to.toString().replace("-", "/") + ">";
    }
}
