package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.row;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.settle;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Steps of the vineyard screen tests, on top of TestSupport. */
final class VineyardSteps {

    private VineyardSteps() {
    }

    /** Launches the screen that the last action started. */
    static Activity follow() {
        Intent intent = nextStarted();
        // nextStarted gives null when nothing was started.
        assertNotNull("no screen was started", intent);
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a list screen, waits for its rows and types the query into its search field. */
    static Activity search(Class<? extends Activity> list, String query) {
        Activity activity = launch(list);
        await(() -> !shown(activity, R.id.resultCount).isEmpty());
        type(activity, R.id.searchInput, query);
        return activity;
    }

    /** The number of rows a searched list holds in all ("n of total results"). */
    static int total(Activity list) {
        // Only fits a count that reads "n of total results", e.g. "1 of 12 results" gives 12; an
        // unfiltered "12 results" is left whole and parseInt throws.
        return Integer.parseInt(shown(list, R.id.resultCount).replaceAll(".* of (\\d+).*", "$1"));
    }

    static int rowCount(Activity activity, int recyclerId) {
        return ((RecyclerView) activity.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    /** "title / subtitle" of a row. */
    static String rowText(Activity activity, int recyclerId, int position) {
        android.view.View row = row(activity.findViewById(recyclerId), position);
        return ((TextView) row.findViewById(R.id.rowTitle)).getText() + " / "
                + ((TextView) row.findViewById(R.id.rowSubtitle)).getText();
    }

    /** Taps a row and launches the screen it opens. */
    static Activity openRow(Activity activity, int recyclerId, int position) {
        row(activity.findViewById(recyclerId), position).performClick();
        return follow();
    }

    /** Waits for a spinner's entries, then picks the one with this label. */
    static void choose(Activity activity, int spinnerId, String label) {
        Spinner spinner = activity.findViewById(spinnerId);
        // Entries load after launch, and the adapter stays null until they arrive.
        await(() -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared as strings, so the label must match exactly.
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Waits until an edit form shows its stored record. */
    static Activity loaded(Activity form) {
        // Only fits forms with an inputName field whose stored value is not empty.
        await(() -> !shown(form, R.id.inputName).isEmpty());
        return form;
    }

    static void save(Activity form) {
        click(form, R.id.btnSave);
        // A form closes only when the save succeeds; a refused save would leave this waiting.
        await(form::isFinishing);
    }

    static void delete(Activity form) {
        click(form, R.id.btnDelete);
        await(form::isFinishing);
    }

    /** Builds the map screen with its data connection off, so no tile is fetched from the network. */
    static ParcelMapActivity openMap(Intent intent) {
        ActivityController<ParcelMapActivity> controller = Robolectric.buildActivity(ParcelMapActivity.class, intent).create();
        ((MapView) controller.get().findViewById(R.id.mapView)).setUseDataConnection(false);
        controller.start().resume().visible();
        settle();
        return controller.get();
    }

    /** A finger tap at a point of the map, then the map drawn as the screen would. */
    static void tap(Activity map, float x, float y) {
        MapView mapView = map.findViewById(R.id.mapView);
        long time = SystemClock.uptimeMillis();
        // DOWN and UP share the same time and point, so they make a tap and not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // The tap is confirmed once no second tap can follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 500));
        // The bitmap takes the view's size, so the map must be laid out first; a zero width or
        // height makes createBitmap throw.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
