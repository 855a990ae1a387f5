/*
 * Covers adding, editing and deleting parcels, blocks, growers, varieties, operations and
 * plantings through their list, detail and form screens in Robolectric. Each test saves records
 * under a name made unique with nanoTime, finds them again by searching a freshly launched list,
 * and deletes them before it ends. The screens are chained with helpers from VineyardSteps. Some
 * tests rely on seeded records such as Creek Flat, Barossa Hills Vineyards, Block 7 and Merlot,
 * which awaitSeed makes available before each test.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Add, edit and delete of each vineyard record, through the list, detail and form screens. */
@RunWith(RobolectricTestRunner.class)
public class VineyardFormsTest {

    /**
     * nanoTime makes the name unique, so search results hold only this test's rows.
     */
    private final String name = "T" + System.nanoTime();

    @Before
    public void seeded() {
        awaitSeed();
    }

    @Test
    public void parcelIsAddedEditedAndDeletedButNotSavedWithoutName() {
        Activity list = search(ParcelListActivity.class, name);
        // The total is read before the add so the later total can be compared with it.
        int before = total(list);
        click(list, R.id.btnAdd);
        Activity form = follow();
        // Saving without a name shows the required-field toast and leaves the form open.
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.inputName, name);
        choose(form, R.id.spinnerGrower, "Barossa Hills Vineyards");
        type(form, R.id.inputAreaHa, "2.5");
        save(form);

        list = search(ParcelListActivity.class, name);
        // One parcel more in all, and it is this one.
        assertEquals(before + 1, total(list));
        // The area 2.5 is shown with two decimals as 2.50 ha, next to the chosen grower.
        assertEquals(name + " / 2.50 ha · Barossa Hills Vineyards", rowText(list, R.id.recycler, 0));
        Activity detail = openRow(list, R.id.recycler, 0);
        await(() -> shown(detail, R.id.detailTitle).equals(name));
        click(detail, R.id.btnEdit);
        // The edit form is waited on until loaded, and it must show the stored grower.
        form = loaded(follow());
        assertEquals("Barossa Hills Vineyards", ((Spinner) form.findViewById(R.id.spinnerGrower)).getSelectedItem());
        type(form, R.id.inputName, name + " b");
        // Choosing "—" saves the parcel with no grower, and the row then shows "—" in its place.
        choose(form, R.id.spinnerGrower, "—");
        save(form);

        list = search(ParcelListActivity.class, name);
        assertEquals(name + " b / 2.50 ha · —", rowText(list, R.id.recycler, 0));
        click(openRow(list, R.id.recycler, 0), R.id.btnEdit);
        delete(loaded(follow()));
        list = search(ParcelListActivity.class, name);
        assertEquals(0, rowCount(list, R.id.recycler));
    }

    @Test
    public void blockIsAddedFromItsParcelEditedAndDeleted() {
        // The seeded Creek Flat parcel is opened. Adding from its section starts a block form that
        // preselects that parcel once its spinner has loaded.
        Activity parcel = openRow(search(ParcelListActivity.class, "Creek Flat"), R.id.recycler, 0);
        click(parcel, R.id.btnSectionAdd);
        Activity form = follow();
        await(() -> "Creek Flat".equals(((Spinner) form.findViewById(R.id.spinnerParcel)).getSelectedItem()));
        type(form, R.id.inputName, name);
        type(form, R.id.inputAreaHa, "0.8");
        save(form);

        Activity list = search(BlockListActivity.class, name);
        // The test waits for the single matching row before reading it.
        await(() -> rowCount(list, R.id.recycler) == 1);
        // The area 0.8 is shown as 0.80 ha after the parcel name.
        assertEquals(name + " / — · Creek Flat · 0.80 ha", rowText(list, R.id.recycler, 0));
        Activity detail = openRow(list, R.id.recycler, 0);
        await(() -> shown(detail, R.id.detailTitle).equals(name));
        click(detail, R.id.btnEdit);
        Activity edit = loaded(follow());
        type(edit, R.id.inputName, name + " b");
        save(edit);

        Activity renamed = search(BlockListActivity.class, name);
        assertEquals(name + " b / — · Creek Flat · 0.80 ha", rowText(renamed, R.id.recycler, 0));
        click(openRow(renamed, R.id.recycler, 0), R.id.btnEdit);
        delete(loaded(follow()));
        assertEquals(0, rowCount(search(BlockListActivity.class, name), R.id.recycler));
    }

    @Test
    public void growerIsAddedEditedAndDeleted() {
        click(launch(GrowerListActivity.class), R.id.btnAdd);
        Activity form = follow();
        type(form, R.id.inputName, name);
        type(form, R.id.inputContact, "Ann Lee");
        type(form, R.id.inputPhone, "0400 000 000");
        save(form);

        Activity list = search(GrowerListActivity.class, name);
        assertEquals(name + " / Ann Lee · 0400 000 000", rowText(list, R.id.recycler, 0));
        // Grower rows open the edit form directly, with no detail screen in between.
        Activity edit = loaded(openRow(list, R.id.recycler, 0));
        type(edit, R.id.inputContact, "");
        save(edit);

        list = search(GrowerListActivity.class, name);
        // With the contact cleared, the subtitle keeps only the phone and drops the separator.
        assertEquals(name + " / 0400 000 000", rowText(list, R.id.recycler, 0));
        delete(loaded(openRow(list, R.id.recycler, 0)));
        assertEquals(0, rowCount(search(GrowerListActivity.class, name), R.id.recycler));
    }

    @Test
    public void varietyIsAddedEditedAndDeleted() {
        click(launch(VarietyListActivity.class), R.id.btnAdd);
        Activity form = follow();
        type(form, R.id.inputName, name);
        choose(form, R.id.spinnerColour, "White");
        save(form);

        Activity list = search(VarietyListActivity.class, name);
        assertEquals(name + " / White", rowText(list, R.id.recycler, 0));
        Activity edit = loaded(openRow(list, R.id.recycler, 0));
        // The stored colour is preselected in the form before it is changed to Rosé.
        assertEquals("White", ((Spinner) edit.findViewById(R.id.spinnerColour)).getSelectedItem());
        choose(edit, R.id.spinnerColour, "Rosé");
        save(edit);

        list = search(VarietyListActivity.class, name);
        assertEquals(name + " / Rosé", rowText(list, R.id.recycler, 0));
        delete(loaded(openRow(list, R.id.recycler, 0)));
        assertEquals(0, rowCount(search(VarietyListActivity.class, name), R.id.recycler));
    }

    @Test
    public void operationIsAddedEditedAndDeletedButNotSavedWithoutDate() {
        click(launch(OperationListActivity.class), R.id.btnAdd);
        Activity form = follow();
        choose(form, R.id.spinnerType, "Spraying");
        choose(form, R.id.spinnerBlock, "Block 7");
        type(form, R.id.inputTitle, name);
        // Without a date, saving is refused with the required-field toast even though type, block
        // and title are set.
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        type(form, R.id.inputDate, "2026-01-15");
        save(form);

        Activity list = search(OperationListActivity.class, name);
        assertEquals(name + " / 2026-01-15 · Spraying · Block 7", rowText(list, R.id.recycler, 0));
        // Operation rows open the form directly; the title field being filled shows that it has
        // loaded.
        Activity edit = openRow(list, R.id.recycler, 0);
        await(() -> shown(edit, R.id.inputTitle).equals(name));
        choose(edit, R.id.spinnerType, "Irrigation");
        save(edit);

        list = search(OperationListActivity.class, name);
        assertEquals(name + " / 2026-01-15 · Irrigation · Block 7", rowText(list, R.id.recycler, 0));
        Activity last = openRow(list, R.id.recycler, 0);
        await(() -> shown(last, R.id.inputTitle).equals(name));
        delete(last);
        assertEquals(0, rowCount(search(OperationListActivity.class, name), R.id.recycler));
    }

    @Test
    public void plantingIsAddedEndedAndDeletedOnABlock() {
        click(launch(BlockListActivity.class), R.id.btnAdd);
        Activity blockForm = follow();
        choose(blockForm, R.id.spinnerParcel, "Creek Flat");
        type(blockForm, R.id.inputName, name);
        save(blockForm);
        Activity list = search(BlockListActivity.class, name);
        await(() -> rowCount(list, R.id.recycler) == 1);
        Activity detail = openRow(list, R.id.recycler, 0);
        // The block detail's Intent is kept so the same block can be relaunched after each
        // planting change.
        Intent blockDetail = detail.getIntent();

        click(detail, R.id.btnSectionAdd);
        Activity form = follow();
        choose(form, R.id.spinnerVariety, "Merlot");
        type(form, R.id.inputPlanting, "2024-08-01");
        type(form, R.id.inputClone, "8");
        save(form);
        Activity shown = launch(BlockDetailActivity.class, blockDetail);
        // With no removal date the planting is current, so the block meta names its variety and
        // the row reads "active".
        await(() -> shown(shown, R.id.detailMeta).startsWith("Current variety: Merlot"));
        assertEquals("Merlot / 2024-08-01 – active · clone 8", rowText(shown, R.id.sectionRecycler, 0));

        Activity edit = openRow(shown, R.id.sectionRecycler, 0);
        await(() -> shown(edit, R.id.inputPlanting).equals("2024-08-01"));
        // A removal date ends the planting: afterwards the block has no current variety, and the
        // row shows the date range.
        type(edit, R.id.inputRemoval, "2025-06-30");
        save(edit);
        Activity ended = launch(BlockDetailActivity.class, blockDetail);
        await(() -> shown(ended, R.id.detailMeta).startsWith("Current variety: —"));
        assertEquals("Merlot / 2024-08-01 – 2025-06-30 · clone 8", rowText(ended, R.id.sectionRecycler, 0));

        Activity last = openRow(ended, R.id.sectionRecycler, 0);
        await(() -> shown(last, R.id.inputPlanting).equals("2024-08-01"));
        delete(last);
        // After the planting is deleted, the relaunched block shows no planting rows; the block
        // itself is then deleted from its edit form.
        Activity empty = launch(BlockDetailActivity.class, blockDetail);
        await(() -> shown(empty, R.id.detailTitle).equals(name));
        assertEquals(0, rowCount(empty, R.id.sectionRecycler));
        click(empty, R.id.btnEdit);
        delete(loaded(follow()));
    }
}
