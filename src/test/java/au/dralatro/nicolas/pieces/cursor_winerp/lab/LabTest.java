/*
 * A Robolectric test of the lab module that takes one analysis through add, list, export, edit and
 * delete, and checks the hub tile that shows the new analysis date. It picks the last batch the
 * spinner offers, so it does not rely on a fixed batch name. It tags the row with the colour "Logi
 * ruby", so searches return only that row.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.lab;

import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.export;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.open;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.openRow;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.options;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.press;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.refused;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.search;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.select;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.selected;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabTest {

    @Test
    public void analysesAreListedAddedEditedAndDeleted() throws Exception {
        // With a single test, the seed is awaited here instead of in a @Before method.
        awaitSeed();
        AnalysisListActivity list = open(launch(LabActivity.class), R.id.card1, AnalysisListActivity.class);
        assertTrue(search(list, "").size() >= 2);
        AnalysisEditActivity analysis = open(list, R.id.btnAdd, AnalysisEditActivity.class);
        // The empty form is refused before any field is filled.
        refused(analysis);
        List<String> batches = options(analysis, R.id.spinnerBatch);
        String batch = batches.get(batches.size() - 1);
        select(analysis, R.id.spinnerBatch, batch);
        type(analysis, R.id.inputDate, "2031-01-09");
        type(analysis, R.id.inputAlcohol, "13.45");
        type(analysis, R.id.inputPh, "3.4");
        type(analysis, R.id.inputColour, "Logi ruby");
        press(analysis, R.id.btnSave);
        // The hub's fourth tile shows 2031-01-09 once the analysis is saved.
        assertEquals("2031-01-09", text(launch(LabActivity.class).findViewById(R.id.stat4), R.id.statValue));

        list = launch(AnalysisListActivity.class);
        // Alcohol 13.45 is shown with one decimal as 13.5%, while the CSV keeps 13.45 and leaves
        // unfilled fields empty between commas.
        assertEquals(Collections.singletonList("2031-01-09 · " + batch + " | 13.5% · pH 3.4"),
                search(list, "Logi ruby"));
        assertTrue(export(list, "analyses_labo.csv").contains(",2031-01-09," + batch + ",13.45,,3.4,,,,Logi ruby,,"));
        analysis = openRow(list, "Logi ruby", AnalysisEditActivity.class);
        assertEquals(batch, selected(analysis, R.id.spinnerBatch));
        // Sugar typed with a comma as decimal separator is read as 2.5 and appears as "RS 2.5".
        type(analysis, R.id.inputSugar, "2,5");
        press(analysis, R.id.btnSave);

        list = launch(AnalysisListActivity.class);
        assertEquals(Collections.singletonList("2031-01-09 · " + batch + " | 13.5% · pH 3.4 · RS 2.5"),
                search(list, "Logi ruby"));
        press(openRow(list, "Logi ruby", AnalysisEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(AnalysisListActivity.class), "Logi ruby").isEmpty());
    }
}
