/*
 * Robolectric tests of the batch screens: the hub with its stats, the searchable list with CSV
 * export, the edit form for adding, editing and deleting, and the detail page with its cellar
 * operation and lab analysis sections. Each test first waits for the database seeding, then
 * inserts any rows of its own through inDb, which runs on a worker thread, and opens screens with
 * an intent carrying the row id. Screens load from repositories on their own threads, so
 * assertions wait in await until the expected text or row count shows up. Navigation is checked on
 * the Intent that the last click started; where the next screen matters, that Intent is passed to
 * launch.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.intent;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.cellar.CellarOpEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.lab.AnalysisEditActivity;

import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatchTest {

    @Before
    public void seeded() {
        // Every test relies on the seeded lots, such as BH-CHA-2026-01, so it waits for seeding to
        // finish first.
        awaitSeed();
    }

    @Test
    public void hubShowsStatsAndOpensTheList() {
        BatchActivity hub = launch(BatchActivity.class);
        // The volume stat ending in " L" marks that the stats have loaded; until then the number
        // stats cannot be parsed.
        await(() -> text(hub.findViewById(R.id.stat3), R.id.statValue).endsWith(" L"));
        // At least three lots, not an exact count, so that other rows present in the database do
        // not break the test.
        assertTrue(Integer.parseInt(text(hub.findViewById(R.id.stat1), R.id.statValue)) >= 3);
        click(hub, R.id.card1);
        // The first card starts the batch list; only the started Intent is checked, and the screen
        // is never opened.
        assertEquals(BatchListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listSearchesAndExportsTheFilteredRows() throws Exception {
        BatchListActivity list = launch(BatchListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Waits for the rows to load before filtering, since a search typed over an empty list
        // would prove nothing.
        await(() -> recycler.getAdapter().getItemCount() >= 3);
        type(list, R.id.searchInput, "private label");
        // "private label" matches only the lot whose client is "Private Label Co", so the search
        // covers the client field and ignores case.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("BH-CHA-2026-01", text(first, R.id.rowTitle));
        // The subtitle joins status label, vintage, volume with no decimals and alcohol: "Ageing ·
        // 2026 · 33500 L · 12.9%".
        assertEquals("Ageing · 2026 · 33500 L · 12.9%", text(first, R.id.rowSubtitle));

        // Export writes lots.csv to the cache folder and offers it through a chooser Intent.
        click(list, R.id.btnExport);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        List<String> csv = Files.readAllLines(new File(list.getCacheDir(), "lots.csv").toPath());
        // Two lines, a header and one row, so only the filtered rows are written.
        assertEquals(2, csv.size());
        assertTrue(csv.get(0).startsWith("id,code,status,vintage"));
        // The id leads the row, so the match starts at the comma; after the client come the
        // organic and biodynamic flags written as 1 and 0.
        assertTrue(csv.get(1).contains(
                ",BH-CHA-2026-01,AGEING,2026,Chardonnay,white,33500.0,12.9,Barossa Hills,Private Label Co,1,0,"));
    }

    @Test
    public void addsABatchWithItsStatusAndSwitches() {
        BatchEditActivity form = launch(BatchEditActivity.class);
        Spinner harvests = form.findViewById(R.id.spinnerHarvest);
        // The harvest spinner is filled in the background; it needs at least two entries, because
        // entry 1 is selected below.
        await(() -> harvests.getAdapter() != null && harvests.getCount() > 1);
        click(form, R.id.btnSave);
        // Saving with an empty code is refused with a toast, and the form stays open.
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.inputCode, "LOT-ADD-1");
        ((Spinner) form.findViewById(R.id.spinnerStatus)).setSelection(2);
        harvests.setSelection(1);
        type(form, R.id.inputVolume, "1200");
        type(form, R.id.inputAlcohol, "12.5");
        type(form, R.id.inputVintage, "2031");
        ((MaterialSwitch) form.findViewById(R.id.switchOrganic)).setChecked(true);
        ((MaterialSwitch) form.findViewById(R.id.switchBiodynamic)).setChecked(true);
        click(form, R.id.btnSave);
        // Saving runs in the background and the form finishes once the write is done.
        await(form::isFinishing);

        BatchListActivity list = launch(BatchListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        type(list, R.id.searchInput, "LOT-ADD-1");
        await(() -> recycler.getAdapter().getItemCount() == 1);
        // The new lot reads "Ready · 2031 · 1200 L · 12.5%", built from the fields typed above.
        assertEquals("Ready · 2031 · 1200 L · 12.5%", text(row(recycler, 0), R.id.rowSubtitle));
        row(recycler, 0).performClick();
        // Clicking the row starts the detail screen; that same Intent is launched, so the detail
        // opens on the lot that was clicked.
        BatchDetailActivity detail = launch(BatchDetailActivity.class, nextStarted());
        // Both switches set, so the detail body ends with the two labels, separated by two spaces.
        await(() -> text(detail.getWindow().getDecorView(), R.id.detailBody).endsWith("Organic  Biodynamic"));
    }

    @Test
    public void editsThenDeletesABatch() {
        long id = ownBatch("LOT-EDIT-1");
        Intent byId = intent(BatchEditActivity.class, BatchEditActivity.EXTRA_ID, id);
        BatchEditActivity form = launch(BatchEditActivity.class, byId);
        // The form is filled asynchronously; it counts as loaded once the code field shows the
        // stored code.
        await(() -> "LOT-EDIT-1".equals(text(form.findViewById(R.id.formRoot), R.id.inputCode)));
        // Opened with an id, the form offers Delete, and the organic switch reflects the stored
        // flag.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnDelete).getVisibility());
        assertTrue(((MaterialSwitch) form.findViewById(R.id.switchOrganic)).isChecked());
        type(form, R.id.inputCode, "LOT-EDIT-2");
        ((Spinner) form.findViewById(R.id.spinnerStatus)).setSelection(3);
        click(form, R.id.btnSave);
        await(form::isFinishing);

        Intent detailIntent = intent(BatchDetailActivity.class, BatchDetailActivity.EXTRA_ID, id);
        BatchDetailActivity detail = launch(BatchDetailActivity.class, detailIntent);
        View page = detail.getWindow().getDecorView();
        await(() -> "LOT-EDIT-2".equals(text(page, R.id.detailTitle)));
        // Volume and alcohol keep ownBatch's 900 L and 13.1%, so the edit changed only the code
        // and the status.
        assertEquals("Bottled · 900 L · 13.1% vol", text(page, R.id.detailMeta));

        BatchEditActivity again = launch(BatchEditActivity.class, byId);
        // Waits for the form to load before deleting, so the delete acts on the loaded lot.
        await(() -> !text(again.findViewById(R.id.formRoot), R.id.inputCode).isEmpty());
        click(again, R.id.btnDelete);
        await(again::isFinishing);
        BatchDetailActivity gone = launch(BatchDetailActivity.class, detailIntent);
        // A detail screen opened on a deleted id finishes itself.
        await(gone::isFinishing);
    }

    @Test
    public void detailShowsTheBatchWithItsOperationsAndAnalyses() {
        long id = ownBatch("LOT-DETAIL-1");
        // One cellar operation and one lab analysis are linked to the lot so that each section
        // holds exactly one row.
        long opId = inDb(db -> {
            CellarOperation op = new CellarOperation();
            op.batchId = id;
            op.date = "2031-05-03";
            op.title = "Topping up";
            return db.cellarOperationDao().insert(op);
        });
        long labId = inDb(db -> {
            LabAnalysis a = new LabAnalysis();
            a.batchId = id;
            a.date = "2031-05-04";
            a.alcohol = 13.1;
            a.ph = 3.5;
            return db.labAnalysisDao().insert(a);
        });
        BatchDetailActivity detail = launch(BatchDetailActivity.class,
                intent(BatchDetailActivity.class, BatchDetailActivity.EXTRA_ID, id));
        View page = detail.getWindow().getDecorView();
        RecyclerView ops = detail.findViewById(R.id.sectionRecycler);
        RecyclerView labs = detail.findViewById(R.id.section2Recycler);
        // The body and both section lists load separately, so all three are awaited together.
        await(() -> !text(page, R.id.detailBody).isEmpty()
                && ops.getAdapter().getItemCount() == 1 && labs.getAdapter().getItemCount() == 1);
        assertEquals("LOT-DETAIL-1", text(page, R.id.detailTitle));
        assertEquals("Fermenting · 900 L · 13.1% vol", text(page, R.id.detailMeta));
        // The body's lines are vintage · style · colour, then owner → client, then the flags that
        // are set; biodynamic is left unset, so only "Organic" appears.
        assertEquals("2031 · Shiraz · red\nEstate → Cellar Door\nOrganic", text(page, R.id.detailBody));
        assertEquals("Cellar operations", text(page, R.id.sectionTitle));
        assertEquals("Topping up", text(row(ops, 0), R.id.rowTitle));
        assertEquals("Lab analyses", text(page, R.id.section2Title));
        assertEquals("2031-05-04", text(row(labs, 0), R.id.rowTitle));
        // The analysis row's subtitle joins alcohol and pH: "13.1% · pH 3.5".
        assertEquals("13.1% · pH 3.5", text(row(labs, 0), R.id.rowSubtitle));

        // Adding from the operations section opens the operation form with the lot's id as its
        // batch.
        click(detail, R.id.btnSectionAdd);
        Intent addOp = nextStarted();
        assertEquals(CellarOpEditActivity.class.getName(), addOp.getComponent().getClassName());
        assertEquals(id, addOp.getLongExtra(CellarOpEditActivity.EXTRA_BATCH_ID, 0));
        // Clicking an existing operation or analysis opens its form by that row's own id.
        row(ops, 0).performClick();
        assertEquals(opId, nextStarted().getLongExtra(CellarOpEditActivity.EXTRA_ID, 0));
        row(labs, 0).performClick();
        Intent analysis = nextStarted();
        assertEquals(AnalysisEditActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals(labId, analysis.getLongExtra(AnalysisEditActivity.EXTRA_ID, 0));
        // Edit opens the batch form on this lot's id.
        click(detail, R.id.btnEdit);
        assertEquals(id, nextStarted().getLongExtra(BatchEditActivity.EXTRA_ID, 0));
    }

    /** A batch of this test class, in no blend. */
    private static long ownBatch(String code) {
        // Vintage 2031 and these fields feed the detail texts asserted above; biodynamic is left
        // at its default.
        WineBatch b = new WineBatch();
        b.code = code;
        b.status = "FERMENTING";
        b.currentVolumeL = 900.0;
        b.currentAlcohol = 13.1;
        b.vintage = 2031;
        b.wineStyle = "Shiraz";
        b.colour = "red";
        b.owner = "Estate";
        b.client = "Cellar Door";
        b.organic = true;
        return inDb(db -> db.wineBatchDao().insert(b));
    }
}
