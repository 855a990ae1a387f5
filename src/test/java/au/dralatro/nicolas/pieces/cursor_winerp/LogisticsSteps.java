package au.dralatro.nicolas.pieces.cursor_winerp;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.row;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.settle;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Steps of the cellar, lab, packaging and inventory screen tests: lists, forms and spinners. */
public final class LogisticsSteps {


    private LogisticsSteps() {
    }

    /** Clicks the view and launches the screen it starts, checking that it is the expected one. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        click(from, viewId);
        return started(type);
    }

    /** Taps the only row the query leaves in the list and launches the form it opens. */
    public static <T extends Activity> T openRow(Activity list, String query, Class<T> type) {
        // Fails unless exactly one row is left, so the tap below cannot open the wrong record.
        assertEquals(1, search(list, query).size());
        row(list.findViewById(R.id.recycler), 0).performClick();
        return started(type);
    }

    private static <T extends Activity> T started(Class<T> type) {
        Intent intent = nextStarted();
        // Checks the target class before launching, so a wrong screen fails here rather than later
        // on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Types the query in the list's search field once the list has loaded; "title | subtitle" of each row. */
    public static List<String> search(Activity list, String query) {
        // Waits for the result count to appear so the query is typed only after the rows have
        // loaded.
        await(() -> !text(list.getWindow().getDecorView(), R.id.resultCount).isEmpty());
        type(list, R.id.searchInput, query);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            // A row titled A with subtitle B gives "A | B".
            rows.add(text(row(recycler, i), R.id.rowTitle) + " | " + text(row(recycler, i), R.id.rowSubtitle));
        }
        return rows;
    }

    /** Presses export and gives the CSV file that the share chooser offers. */
    public static String export(Activity list, String fileName) throws Exception {
        click(list, R.id.btnExport);
        // The chooser starts only after the file is written, so the cache file read below is
        // complete.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        return new String(Files.readAllBytes(new File(list.getCacheDir(), fileName).toPath()),
                StandardCharsets.UTF_8);
    }

    /** Picks the entry with this label in a spinner and lets the screen react to it. */
    public static void select(Activity form, int spinnerId, String label) {
        Spinner spinner = form.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on String.valueOf of each item, so labels are the items' toString values.
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                // Lets the selection listener run before the caller reads any fields that depend
                // on it.
                settle();
                return;
            }
        }
        // Names the missing label, so a renamed entry is reported clearly.
        fail("no " + label + " in the spinner");
    }

    /** The labels a spinner offers. */
    public static List<String> options(Activity form, int spinnerId) {
        Spinner spinner = form.findViewById(spinnerId);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) labels.add(String.valueOf(spinner.getItemAtPosition(i)));
        return labels;
    }

    public static String selected(Activity form, int spinnerId) {
        return String.valueOf(((Spinner) form.findViewById(spinnerId)).getSelectedItem());
    }

    /** Presses the button (save or delete) and waits for the form to close. */
    public static void press(Activity form, int buttonId) {
        click(form, buttonId);
        // Finishing may come after the click, so the test waits for it instead of checking at
        // once.
        await(form::isFinishing);
    }

    /** Presses save and checks that the form refuses with the required-field message. */
    public static void refused(Activity form) {
        click(form, R.id.btnSave);
        // A refusal happens at once, so the form must still be open right after the click.
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
    }
}
