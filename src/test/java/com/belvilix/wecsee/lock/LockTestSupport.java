package com.belvilix.wecsee.lock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.application.commands.DevHelper;
import com.belvilix.R;
import com.belvilix.wecsee.common.keyborder.VirtualKeyboardView;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the lock tests share: a session to the stand-in lock, waiting, and the PIN pad. */
public final class LockTestSupport {

    /** The lock's admin PIN as it leaves the factory (stubs/native). */
    static final String PIN = "123456";

    /**
     * Runs up to 500 rounds of a 10 ms sleep plus idle, about 5 s. The final check fails without a
     * message if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static <T> T first(Observable<T> o) throws InterruptedException {
        // test() subscribes at once, and the wait also ends on error or completion.
        TestObserver<T> t = o.test();
        waitFor(() -> t.valueCount() > 0 || t.isTerminated());
        // A source that ends without a value makes get(0) throw, so an empty or failed command
        // fails the test here.
        return t.values().get(0);
    }

    static int connect() throws InterruptedException {
        // P2P has to be initialised before a device can connect. The returned int is the session
        // every lock command takes.
        first(DevHelper.instance().devInitP2P("init-key"));
        return first(DevHelper.instance().devConnect("P04-LOCK0001-SGRDI"));
    }

    static void disconnect(int session) {
        // Closes the session first, then P2P, the reverse order of connect.
        DevHelper.instance().devDisconnect(session);
        DevHelper.instance().devDeInitP2P();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // Only the extras of intent are carried over; the component is always c. setup() drives
        // the activity through its lifecycle up to resumed.
        T a = Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c).putExtras(intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Types the PIN on the keypad of the latest password popup. */
    public static void enterPin(String pin) {
        shadowOf(Looper.getMainLooper()).idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        VirtualKeyboardView keys = pop.findViewById(R.id.virtualKeyboardView);
        for (char c : pin.toCharArray()) {
            // Digits '1' to '9' are grid positions 0 to 8 and '0' is position 10, so position 9 is
            // never clicked.
            int position = c == '0' ? 10 : c - '1';
            keys.getGridView().performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the latest dialog. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog reads as empty, so a contains() wait keeps polling.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Clicks the button of the latest dialog that reads text. */
    static void clickDialog(String text) {
        // Clicks every matching text that has a click listener. No match is not an error.
        for (TextView b : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new java.util.ArrayList<>()))
            if (b.getText().toString().equals(text) && b.hasOnClickListeners()) b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View v) {
        // A text view ends the walk with its text plus a newline.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    static <V extends View> java.util.ArrayList<V> all(View v, Class<V> type, java.util.ArrayList<V> found) {
        // Walks depth first, parents before children, filling found and returning it.
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, found);
        return found;
    }

    /** Picks a moment in the latest date-time picker and submits it. */
    static void pickTime(int year, int month, int day, int hour, int minute) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months start at 0, so 11 is December.
        all(root, DatePicker.class, new java.util.ArrayList<>()).get(0).updateDate(year, month, day);
        TimePicker time = all(root, TimePicker.class, new java.util.ArrayList<>()).get(0);
        time.setHour(hour);
        time.setMinute(minute);
        // Submits with the button labelled R.string.ok.
        for (Button b : all(root, Button.class, new java.util.ArrayList<>()))
            if (b.getText().toString().equals(root.getContext().getString(R.string.ok))) b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the row at position in a RecyclerView. */
    static void clickRow(RecyclerView list, int position, int viewId) {
        // RecyclerView binds rows only on layout. A row outside the 4000 px height has no holder,
        // and the lookup below then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // A viewId of 0 clicks the row itself rather than a view inside it.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        // Tests keep the returned list and poll it, so they rely on getData giving the adapter's
        // own list.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }
}
