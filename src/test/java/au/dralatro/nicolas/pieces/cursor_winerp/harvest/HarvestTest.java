/*
 * Robolectric tests of the harvest module: the hub stats, the searchable and exportable list, the
 * add and edit form with its block-driven auto-fill and yield preview, edit and delete by id, and
 * the detail screen with its crushings section. Each test waits for the seeded data, then drives
 * activities through the shared helpers, and where an activity would start another it checks the
 * fired intent instead. Rows added by a test carry a marker such as HV-ADD or HV-EDIT in their
 * notes, so a search finds just that row. Many steps poll with await because screen values appear
 * only after their data has loaded.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.intent;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingDetailActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HarvestTest {

    @Before
    public void seeded() {
        awaitSeed();
    }

    @Test
    public void hubShowsStatsAndOpensTheList() {
        HarvestActivity hub = launch(HarvestActivity.class);
        View stat2 = hub.findViewById(R.id.stat2);
        // Stat 2 ending in " t" is the sign that the figures have loaded; only then is stat 1 read
        // as a count of at least three harvests.
        await(() -> text(stat2, R.id.statValue).endsWith(" t"));
        assertTrue(Integer.parseInt(text(hub.findViewById(R.id.stat1), R.id.statValue)) >= 3);
        click(hub, R.id.card1);
        assertEquals(HarvestListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listSearchesAndExportsTheFilteredRows() throws Exception {
        HarvestListActivity list = launch(HarvestListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        await(() -> recycler.getAdapter().getItemCount() >= 3);
        // The lower-case query "bin-c03" narrows the list to one seeded harvest, so the search
        // must match regardless of case.
        type(list, R.id.searchInput, "bin-c03");
        assertEquals(1, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("2026-03-08 · Block 3", text(first, R.id.rowTitle));
        assertEquals("Chardonnay · 48.5 t · 9.5 t/ha · Hand", text(first, R.id.rowSubtitle));
        // The count reads "1 of " followed by the total, which depends on the seed, so only the
        // prefix is checked.
        assertTrue(text(list.getWindow().getDecorView(), R.id.resultCount).startsWith("1 of "));

        // Export fires a share chooser and writes recoltes.csv to the cache directory; with the
        // filter active the file holds the header plus the single matching row.
        click(list, R.id.btnExport);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        List<String> csv = Files.readAllLines(new File(list.getCacheDir(), "recoltes.csv").toPath());
        assertEquals(2, csv.size());
        assertTrue(csv.get(0).startsWith("id,date,block,variety,method"));
        // The CSV writes the method as HAND, while the list row shows "Hand".
        assertTrue(csv.get(1).contains(",2026-03-08,Block 3,Chardonnay,HAND,"));

        // A query that matches nothing swaps in the empty-search message.
        type(list, R.id.searchInput, "no such harvest");
        assertEquals(list.getString(R.string.empty_search), text(list.getWindow().getDecorView(), R.id.emptyView));
    }

    @Test
    public void addsAHarvestWithTheBlockAutoFillsAndNoStraySeparators() {
        HarvestEditActivity form = launch(HarvestEditActivity.class);
        Spinner blocks = form.findViewById(R.id.spinnerBlock);
        Spinner varieties = form.findViewById(R.id.spinnerVariety);
        // The spinner adapters appear only once their data is loaded; settle then lets pending
        // layout and listener calls run before any field is changed.
        await(() -> varieties.getAdapter() != null);
        settle();

        // A block picked while the area is blank fills the area and the current variety; a typed
        // area stays when another block is picked.
        type(form, R.id.inputArea, "");
        // With the area blank, picking Block 7 fills the area with 3.8 and selects Merlot.
        pick(blocks, "Block 7");
        await(() -> "Merlot".equals(selected(form, R.id.spinnerVariety)));
        assertEquals("3.8", text(form.findViewById(R.id.formRoot), R.id.inputArea));
        // Block 3 switches the variety to Chardonnay, but the area stays 3.8 because it is no
        // longer blank.
        pick(blocks, "Block 3");
        await(() -> "Chardonnay".equals(selected(form, R.id.spinnerVariety)));
        assertEquals("3.8", text(form.findViewById(R.id.formRoot), R.id.inputArea));

        type(form, R.id.inputWeight, "7.6");
        // The preview is weight over area: 7.6 / 3.8 = 2.0 t/ha.
        assertEquals("Yield: 2.0 t/ha", text(form.findViewById(R.id.formRoot), R.id.yieldPreview));
        ((Spinner) form.findViewById(R.id.spinnerMethod)).setSelection(1);
        type(form, R.id.inputWeather, "Sunny");
        type(form, R.id.inputNotes, "HV-ADD picked at dawn");

        // The date is still empty at this point, so the save is refused with the required-field
        // toast and the form stays open.
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.inputDate, "2031-04-01");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        // A freshly launched list reads the database again, so the search finds the row just
        // saved.
        HarvestListActivity list = launch(HarvestListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        type(list, R.id.searchInput, "HV-ADD");
        await(() -> recycler.getAdapter().getItemCount() == 1);
        assertEquals("Chardonnay · 7.6 t · 2.0 t/ha · Hand", text(row(recycler, 0), R.id.rowSubtitle));
        // A row click fires the detail intent, which is taken from nextStarted and launched by
        // hand.
        row(recycler, 0).performClick();
        HarvestDetailActivity detail = launch(HarvestDetailActivity.class, nextStarted());
        await(() -> !text(detail.getWindow().getDecorView(), R.id.detailBody).isEmpty());
        // Blank operator and destination leave no "· " before the weather and no dangling arrow.
        assertEquals("Chardonnay · Hand\n\nSunny\nHV-ADD picked at dawn",
                text(detail.getWindow().getDecorView(), R.id.detailBody));
    }

    @Test
    public void editsThenDeletesAHarvest() {
        // Inserted straight through the DAO with the first block and variety, at 10 t over 4 ha,
        // so that the form opens on a known row.
        Harvest h = new Harvest();
        h.date = "2031-05-02";
        h.blockId = inDb(db -> db.blockDao().getAll().get(0).id);
        h.varietyId = inDb(db -> db.varietyDao().getAll().get(0).id);
        h.weightTonnes = 10.0;
        h.areaHa = 4.0;
        h.notes = "HV-EDIT";
        long id = inDb(db -> db.harvestDao().insert(h));
        // The same intent is reused for the edit, the later delete, and a reopen.
        Intent byId = intent(HarvestEditActivity.class, HarvestEditActivity.EXTRA_ID, id);

        HarvestEditActivity form = launch(HarvestEditActivity.class, byId);
        // The form is ready only once the stored date shows in it.
        await(() -> "2031-05-02".equals(text(form.findViewById(R.id.formRoot), R.id.inputDate)));
        // The delete button is visible because the form was opened with an id.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnDelete).getVisibility());
        type(form, R.id.inputWeight, "12");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        Intent detailIntent = intent(HarvestDetailActivity.class, HarvestDetailActivity.EXTRA_ID, id);
        HarvestDetailActivity detail = launch(HarvestDetailActivity.class, detailIntent);
        // After the weight changes to 12, the meta line shows 12.0 t, the area with two decimals,
        // and 12 / 4 = 3.0 t/ha.
        await(() -> text(detail.getWindow().getDecorView(), R.id.detailMeta).equals("12.0 t · 4.00 ha · 3.0 t/ha"));

        HarvestEditActivity again = launch(HarvestEditActivity.class, byId);
        await(() -> !text(again.findViewById(R.id.formRoot), R.id.inputDate).isEmpty());
        click(again, R.id.btnDelete);
        await(again::isFinishing);
        // Opened for the deleted id, the detail screen finishes itself, which is what the await
        // checks.
        HarvestDetailActivity gone = launch(HarvestDetailActivity.class, detailIntent);
        await(gone::isFinishing);
    }

    @Test
    public void detailShowsTheHarvestAndItsCrushings() {
        // Finds the seeded harvest whose bin is BIN-A12; 0 is returned only when none matches.
        long id = inDb(db -> {
            for (Harvest h : db.harvestDao().getAll()) if ("BIN-A12".equals(h.bin)) return h.id;
            return 0L;
        });
        HarvestDetailActivity detail = launch(HarvestDetailActivity.class,
                intent(HarvestDetailActivity.class, HarvestDetailActivity.EXTRA_ID, id));
        View root = detail.getWindow().getDecorView();
        RecyclerView crushings = detail.findViewById(R.id.sectionRecycler);
        // Waits until both the body text and the crushings list are filled before any assertion.
        await(() -> !text(root, R.id.detailBody).isEmpty() && crushings.getAdapter().getItemCount() > 0);
        assertEquals("2026-03-12 · Block 12", text(root, R.id.detailTitle));
        // 47.9 t over 4.20 ha is 11.40 t/ha, shown with one decimal as 11.4.
        assertEquals("47.9 t · 4.20 ha · 11.4 t/ha", text(root, R.id.detailMeta));
        assertEquals("Cabernet Sauvignon · Machine\nBrix 24.2 · AT 6.1 · pH 3.45\nSam Driver · Clair, 28°C\n"
                + "→ Barossa Hills Winery\nVendange matin — maturité phénolique OK", text(root, R.id.detailBody));
        assertEquals("Crushings", text(root, R.id.sectionTitle));
        View crushing = row(crushings, 0);
        assertEquals("2026-03-12 · Destemmer-Crusher #2", text(crushing, R.id.rowTitle));
        assertEquals("31850 L · 700 L/t", text(crushing, R.id.rowSubtitle));

        // The add button's intent must carry this harvest's id so the new crushing is linked to
        // it.
        click(detail, R.id.btnSectionAdd);
        Intent add = nextStarted();
        assertEquals(CrushingEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getLongExtra(CrushingEditActivity.EXTRA_HARVEST_ID, 0));
        click(detail, R.id.btnEdit);
        assertEquals(id, nextStarted().getLongExtra(HarvestEditActivity.EXTRA_ID, 0));
        // Clicking a crushing row opens the crushing detail screen.
        crushing.performClick();
        assertEquals(CrushingDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Selects the spinner entry that starts with the label, then lets the layout fire the listener. */
    private static void pick(Spinner spinner, String label) {
        // Matching on the label plus a space keeps "Block 1" from also matching "Block 12"; if
        // several entries match, the last one stays selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(label + " ")) spinner.setSelection(i);
        }
        settle();
    }

    /**
     * Returns the selected item's text, or null when nothing is selected, so callers compare it
     * with a constant's equals.
     */
    private static String selected(Activity activity, int spinnerId) {
        Object item = ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
        return item == null ? null : item.toString();
    }
}
