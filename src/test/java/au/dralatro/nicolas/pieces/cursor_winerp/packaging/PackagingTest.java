/*
 * Drives the bottling-run screens through Robolectric: it opens the list from the packaging hub,
 * then adds, edits and deletes a run, and it checks the live bottle-count preview on the form.
 * Steps come from the LogisticsSteps and TestSupport helpers, and awaitSeed runs before each test
 * so that seeded runs exist. The list line, the CSV export and the preview all come from the same
 * stored volume, bottle size and count, so one saved run is checked in all three.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.packaging;

import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.export;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.open;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.openRow;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.press;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.search;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.selected;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PackagingTest {

    @Before
    public void seeded() {
        awaitSeed();
    }

    /**
     * Reads the bottle-count preview text from the run form's window.
     */
    private static String preview(Activity run) {
        return text(run.getWindow().getDecorView(), R.id.bottlesPreview);
    }

    @Test
    public void bottlingRunsAreListedAddedEditedAndDeleted() throws Exception {
        BottleRunListActivity list = open(launch(PackagingActivity.class), R.id.card1, BottleRunListActivity.class);
        // An empty search lists every run, and the seeded data holds at least two.
        assertTrue(search(list, "").size() >= 2);
        BottleRunEditActivity run = open(list, R.id.btnAdd, BottleRunEditActivity.class);
        type(run, R.id.inputDate, "2031-02-01");
        type(run, R.id.inputSize, "750");
        type(run, R.id.inputVolume, "1000");
        // 1000 L at 750 ml is 1,000,000 ml / 750 = 1333.33, shown as 1333 whole bottles.
        assertEquals("1333 bottle(s)", preview(run));
        type(run, R.id.inputLabel, "Logi label");
        // The batch is whatever the spinner preselected; it is kept to build the expected list
        // line.
        String batch = selected(run, R.id.spinnerBatch);
        press(run, R.id.btnSave);

        // A fresh list is launched to read the saved run back from storage.
        list = launch(BottleRunListActivity.class);
        assertEquals(Collections.singletonList(batch + " · 2031-02-01 | 750 ml · 1000 L · 1,333 bt"),
                search(list, "Logi label"));
        // In the CSV, size and volume appear as decimals and the count as an integer, with two
        // empty columns before the label.
        assertTrue(export(list, "mises_bouteille.csv").contains(",2031-02-01,750.0,1000.0,1333,,,Logi label,"));
        run = openRow(list, "Logi label", BottleRunEditActivity.class);
        assertEquals("1333 bottle(s)", preview(run));
        // Doubling the size to 1500 ml gives 1,000,000 / 1500 = 666.67, shown as 666, so the count
        // is truncated, not rounded.
        type(run, R.id.inputSize, "1500");
        press(run, R.id.btnSave);

        list = launch(BottleRunListActivity.class);
        assertEquals(Collections.singletonList(batch + " · 2031-02-01 | 1500 ml · 1000 L · 666 bt"),
                search(list, "Logi label"));
        press(openRow(list, "Logi label", BottleRunEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(BottleRunListActivity.class), "Logi label").isEmpty());
    }

    @Test
    public void bottleCountIsWholeBottlesOfTheVolumeAndNeedsAPositiveSize() throws Exception {
        BottleRunEditActivity run = launch(BottleRunEditActivity.class);
        type(run, R.id.inputVolume, "1");
        // A volume alone gives no preview while the size is empty, and a size of 0 also leaves the
        // preview empty.
        assertEquals("", preview(run));
        type(run, R.id.inputSize, "0");
        assertEquals("", preview(run));
        type(run, R.id.inputSize, "750");
        // 1 L at 750 ml is 1000 / 750 = 1.33, truncated to 1 bottle.
        assertEquals("1 bottle(s)", preview(run));
        type(run, R.id.inputNotes, "Logi count");
        press(run, R.id.btnSave);

        BottleRunListActivity list = launch(BottleRunListActivity.class);
        assertTrue(search(list, "Logi count").get(0).endsWith("750 ml · 1 L · 1 bt"));
        press(openRow(list, "Logi count", BottleRunEditActivity.class), R.id.btnDelete);
    }
}
