/*
 * Drives the cellar screens under Robolectric the way a user would. Each list test opens a list
 * from a cellar hub card, adds a row through the edit form, and checks how the list row, the CSV
 * export and the reopened form show it. It then edits the row, checks again and deletes it. Marker
 * names such as TK-LOGI let the search helper single out the test's own rows among the seeded
 * ones, and every test that adds a row deletes it again. The hub test recomputes its expected
 * figure straight from the tank table through inDb and compares it with the hub card.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.export;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.open;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.openRow;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.options;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.press;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.refused;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.search;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.select;
import static au.dralatro.nicolas.pieces.cursor_winerp.LogisticsSteps.selected;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Checkable;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellarTest {

    @Before
    public void seeded() {
        // Each test relies on seeded tanks, barrels, operations and batches, so it waits for the
        // seed to finish first.
        awaitSeed();
    }

    /**
     * Reads a form field's text by searching the whole window, since the text helper takes a root
     * view and an id.
     */
    private static String form(Activity form, int id) {
        return text(form.getWindow().getDecorView(), id);
    }

    @Test
    public void hubShowsTheVolumeHeldOverTheCapacityOfAllTanks() throws Exception {
        double capacity = 0, volume = 0;
        // Nulls count as zero on both sides, so a tank with no capacity or no volume adds nothing
        // to the sums; for example, 6000 L held in 8000 L of capacity gives 75%.
        for (Tank t : inDb(db -> db.tankDao().getAll())) {
            capacity += t.capacityL == null ? 0 : t.capacityL;
            volume += t.currentVolumeL == null ? 0 : t.currentVolumeL;
        }
        CellarActivity hub = launch(CellarActivity.class);
        // The expected string uses String.format with the default locale and no decimals; for
        // example, 1500 over 2000 is 75.0 and prints as 75%.
        assertEquals(String.format("%.0f%%", volume / capacity * 100),
                text(hub.findViewById(R.id.stat2), R.id.statValue));
    }

    @Test
    public void tanksAreListedAddedEditedAndDeleted() throws Exception {
        // card1 on the hub leads to the tank list; open is given the hub, the card id and the
        // expected class and yields the list activity.
        TankListActivity list = open(launch(CellarActivity.class), R.id.card1, TankListActivity.class);
        // With an empty query at least two rows show, which the seeded tanks provide.
        assertTrue(search(list, "").size() >= 2);
        TankEditActivity tank = open(list, R.id.btnAdd, TankEditActivity.class);
        // refused is called on the empty form, before any field is filled.
        refused(tank);
        // Takes the second entry of the batch spinner; its text is reused below as the expected
        // batch in the row, the export and the reopened form.
        String batch = options(tank, R.id.spinnerBatch).get(1);
        type(tank, R.id.inputName, "TK-LOGI");
        type(tank, R.id.inputCapacity, "8000");
        type(tank, R.id.inputVolume, "6000");
        // Clicking the switch turns the temperature flag on, so the row ends with temp and the
        // export shows true.
        click(tank, R.id.switchTemp);
        select(tank, R.id.spinnerBatch, batch);
        press(tank, R.id.btnSave);

        // A fresh launch of the list reads the saved tank back.
        list = launch(TankListActivity.class);
        // 75% is 6000 L over 8000 L of capacity.
        assertEquals(Collections.singletonList("TK-LOGI | 75% · 6000 L · " + batch + " · temp"),
                search(list, "TK-LOGI"));
        // The export writes capacity and volume as doubles, then three empty columns, the flag and
        // the batch text.
        assertTrue(export(list, "cuves.csv").contains("TK-LOGI,8000.0,6000.0,,,,true," + batch));
        tank = openRow(list, "TK-LOGI", TankEditActivity.class);
        // The form shows the capacity as the stored double, 8000.0, not the typed 8000.
        assertEquals("8000.0", form(tank, R.id.inputCapacity));
        assertTrue(((Checkable) tank.findViewById(R.id.switchTemp)).isChecked());
        assertEquals(batch, selected(tank, R.id.spinnerBatch));
        // The edit lowers the volume, clears the switch and unlinks the batch by choosing the none
        // option.
        type(tank, R.id.inputVolume, "2000");
        click(tank, R.id.switchTemp);
        select(tank, R.id.spinnerBatch, tank.getString(R.string.none_option));
        press(tank, R.id.btnSave);

        list = launch(TankListActivity.class);
        // 2000 L over 8000 L gives 25%; with no batch the row shows a dash, and with the switch
        // off it has no temp mark.
        assertEquals(Collections.singletonList("TK-LOGI | 25% · 2000 L · —"), search(list, "TK-LOGI"));
        press(openRow(list, "TK-LOGI", TankEditActivity.class), R.id.btnDelete);
        // After the delete, a new list finds nothing for the marker.
        assertTrue(search(launch(TankListActivity.class), "TK-LOGI").isEmpty());
    }

    @Test
    public void barrelsAreListedAddedEditedAndDeleted() throws Exception {
        // card2 on the hub leads to the barrel list.
        BarrelListActivity list = open(launch(CellarActivity.class), R.id.card2, BarrelListActivity.class);
        assertTrue(search(list, "").size() >= 2);
        BarrelEditActivity barrel = open(list, R.id.btnAdd, BarrelEditActivity.class);
        refused(barrel);
        type(barrel, R.id.inputCode, "BQ-LOGI");
        type(barrel, R.id.inputOak, "French");
        type(barrel, R.id.inputToast, "Heavy");
        // Age 3.9 comes back as 3 in both the export and the form, so the fraction is dropped, not
        // rounded.
        type(barrel, R.id.inputAge, "3.9");
        // A fill of 87.5 prints as 88% in the list row but stays 87.5 in the export.
        type(barrel, R.id.inputFill, "87.5");
        press(barrel, R.id.btnSave);

        list = launch(BarrelListActivity.class);
        assertEquals(Collections.singletonList("BQ-LOGI | French · Heavy · 88% · —"), search(list, "BQ-LOGI"));
        // The export keeps the code, oak and toast, writes the age as 3 and the fill as 87.5, and
        // leaves the other columns empty.
        assertTrue(export(list, "barriques.csv").contains("BQ-LOGI,,French,Heavy,,3,,87.5,,"));
        barrel = openRow(list, "BQ-LOGI", BarrelEditActivity.class);
        assertEquals("3", form(barrel, R.id.inputAge));
        // The edited fill of 50 then shows as 50% in the row.
        type(barrel, R.id.inputFill, "50");
        press(barrel, R.id.btnSave);

        list = launch(BarrelListActivity.class);
        assertEquals(Collections.singletonList("BQ-LOGI | French · Heavy · 50% · —"), search(list, "BQ-LOGI"));
        press(openRow(list, "BQ-LOGI", BarrelEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(BarrelListActivity.class), "BQ-LOGI").isEmpty());
    }

    @Test
    public void cellarOperationsAreListedAddedEditedAndDeleted() throws Exception {
        // card3 on the hub leads to the cellar operation list.
        CellarOpListActivity list = open(launch(CellarActivity.class), R.id.card3, CellarOpListActivity.class);
        assertTrue(search(list, "").size() >= 2);
        CellarOpEditActivity op = open(list, R.id.btnAdd, CellarOpEditActivity.class);
        type(op, R.id.inputTitle, "Fining LOGI");
        // Here refused runs after a title is typed but before any date is given.
        refused(op);
        type(op, R.id.inputDate, "2026-05-02");
        select(op, R.id.spinnerType, op.getString(R.string.cellar_op_fining));
        // T8 is a seeded tank name.
        select(op, R.id.spinnerTank, "T8");
        // The batch spinner is read after the tank is chosen, and that value is what the row and
        // the export must show.
        String batch = selected(op, R.id.spinnerBatch);
        press(op, R.id.btnSave);

        list = launch(CellarOpListActivity.class);
        assertEquals(Collections.singletonList("Fining LOGI | 2026-05-02 · Fining · " + batch),
                search(list, "Fining LOGI"));
        // The export stores the type as the constant FINING, while the list row shows the label
        // Fining.
        assertTrue(export(list, "operations_cave.csv").contains(",2026-05-02,FINING,Fining LOGI," + batch + ","));
        op = openRow(list, "Fining LOGI", CellarOpEditActivity.class);
        // Reopening the row shows the tank that was picked.
        assertEquals("T8", selected(op, R.id.spinnerTank));
        // Switching the type to sampling changes only the type label in the row.
        select(op, R.id.spinnerType, op.getString(R.string.cellar_op_sampling));
        press(op, R.id.btnSave);

        list = launch(CellarOpListActivity.class);
        assertEquals(Collections.singletonList("Fining LOGI | 2026-05-02 · Sampling · " + batch),
                search(list, "Fining LOGI"));
        press(openRow(list, "Fining LOGI", CellarOpEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(CellarOpListActivity.class), "Fining LOGI").isEmpty());
    }

    @Test
    public void operationAddedFromABatchDetailHasTheBatchPreselected() throws Exception {
        List<WineBatch> batches = inDb(db -> db.wineBatchDao().getAll());
        // The last batch is used, and the assertion below checks that its code differs from the
        // first batch's, so a match cannot come from the first entry.
        WineBatch last = batches.get(batches.size() - 1);
        // The intent mimics a launch from a batch detail page, carrying the batch id under
        // extra_batch_id.
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), CellarOpEditActivity.class)
                .putExtra("extra_batch_id", last.id);
        assertNotEquals(batches.get(0).code, last.code);
        CellarOpEditActivity op = launch(CellarOpEditActivity.class, fromDetail);
        // The form opens with that batch already chosen in the spinner.
        assertEquals(last.code, selected(op, R.id.spinnerBatch));
        type(op, R.id.inputTitle, "Sampling LOGI");
        type(op, R.id.inputDate, "2026-05-03");
        press(op, R.id.btnSave);

        CellarOpListActivity list = launch(CellarOpListActivity.class);
        // The saved row ends with the preselected batch code.
        assertTrue(search(list, "Sampling LOGI").get(0).endsWith(" · " + last.code));
        // The row is deleted because the database is shared with the other test classes.
        press(openRow(list, "Sampling LOGI", CellarOpEditActivity.class), R.id.btnDelete);
    }
}
