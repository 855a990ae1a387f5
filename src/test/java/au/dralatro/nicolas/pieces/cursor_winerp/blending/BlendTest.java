/*
 * Robolectric tests of the blending screens: the hub, the list with search and CSV export, the
 * blend form, the detail page that totals a blend's components, and the component form. Tests wait
 * for seeding, insert their own blends, batches and components through inDb, then open screens by
 * id and wait in await for the asynchronously loaded text. The detail meta line shows the summed
 * percentage and volume, and adds a second line warning when the total is more than half a point
 * from 100. With a target volume set, the component form derives the volume from the percentage,
 * and the saved row follows that.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.intent;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlendTest {

    @Before
    public void seeded() {
        // The seeded blend "House Red 2026" is needed by the hub and list tests.
        awaitSeed();
    }

    @Test
    public void hubShowsStatsAndOpensTheList() {
        BlendActivity hub = launch(BlendActivity.class);
        // The volume stat ending in " L" marks that the stats have loaded before the others are
        // read.
        await(() -> text(hub.findViewById(R.id.stat2), R.id.statValue).endsWith(" L"));
        assertTrue(Integer.parseInt(text(hub.findViewById(R.id.stat1), R.id.statValue)) >= 1);
        // With the seeded data this stat reads "100%".
        assertEquals("100%", text(hub.findViewById(R.id.stat4), R.id.statValue));
        click(hub, R.id.card1);
        assertEquals(BlendListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listSearchesAndExportsTheFilteredRows() throws Exception {
        // An extra blend of this test, so that at least two rows exist and the search must
        // actually filter.
        ownBlend("BL-LIST", 1000.0);
        BlendListActivity list = launch(BlendListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        await(() -> recycler.getAdapter().getItemCount() >= 2);
        // The lowercase query still matches "House Red 2026", so the search ignores case.
        type(list, R.id.searchInput, "house red");
        assertEquals(1, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("House Red 2026", text(first, R.id.rowTitle));
        // The subtitle joins date, total percentage and total volume with no decimals.
        assertEquals("2026-03-28 · 100% · 20000 L", text(first, R.id.rowSubtitle));

        click(list, R.id.btnExport);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        List<String> csv = Files.readAllLines(new File(list.getCacheDir(), "assemblages.csv").toPath());
        // A header plus one row: only the filtered blend is exported.
        assertEquals(2, csv.size());
        assertEquals("id,name,date,target_volume_l,total_pct,total_volume_l,notes", csv.get(0));
        // Target 20000.0, total 100.0 % and total volume 20000.0 follow the name and date; the id
        // leads the row.
        assertTrue(csv.get(1).contains(",House Red 2026,2026-03-28,20000.0,100.0,20000.0,"));
    }

    @Test
    public void addsABlend() {
        BlendEditActivity form = launch(BlendEditActivity.class);
        // Saving an empty form is refused with a toast and leaves the form open.
        click(form, R.id.btnSave);
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.inputName, "BL-ADD");
        type(form, R.id.inputDate, "2031-07-01");
        type(form, R.id.inputTarget, "1500");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        BlendListActivity list = launch(BlendListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        type(list, R.id.searchInput, "BL-ADD");
        await(() -> recycler.getAdapter().getItemCount() == 1);
        // A blend with no components totals "0% · 0 L".
        assertEquals("2031-07-01 · 0% · 0 L", text(row(recycler, 0), R.id.rowSubtitle));
    }

    @Test
    public void editsThenDeletesABlend() {
        long id = ownBlend("BL-EDIT", 1000.0);
        Intent byId = intent(BlendEditActivity.class, BlendEditActivity.EXTRA_ID, id);
        BlendEditActivity form = launch(BlendEditActivity.class, byId);
        // The form counts as loaded once the name field shows the stored name.
        await(() -> "BL-EDIT".equals(text(form.findViewById(R.id.formRoot), R.id.inputName)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnDelete).getVisibility());
        type(form, R.id.inputNotes, "Softer tannins");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        Intent detailIntent = intent(BlendDetailActivity.class, BlendDetailActivity.EXTRA_ID, id);
        BlendDetailActivity detail = launch(BlendDetailActivity.class, detailIntent);
        // The saved notes appear as the detail body.
        await(() -> "Softer tannins".equals(text(detail.getWindow().getDecorView(), R.id.detailBody)));

        BlendEditActivity again = launch(BlendEditActivity.class, byId);
        await(() -> !text(again.findViewById(R.id.formRoot), R.id.inputName).isEmpty());
        click(again, R.id.btnDelete);
        await(again::isFinishing);
        BlendDetailActivity gone = launch(BlendDetailActivity.class, detailIntent);
        // The detail screen of a deleted blend finishes itself.
        await(gone::isFinishing);
    }

    @Test
    public void detailTotalsItsComponentsAndWarnsAwayFromHundredPercent() {
        long id = ownBlend("BL-DETAIL", 2000.0);
        long batch = ownBatch("LOT-BLEND-D");
        // Two components of the same batch: 60 % with 1200 L and 30 % with 600 L, giving 90.0 %
        // and 1800 L.
        component(id, batch, 60.0, 1200.0);
        component(id, batch, 30.0, 600.0);
        Intent detailIntent = intent(BlendDetailActivity.class, BlendDetailActivity.EXTRA_ID, id);
        BlendDetailActivity detail = launch(BlendDetailActivity.class, detailIntent);
        View page = detail.getWindow().getDecorView();
        RecyclerView rows = detail.findViewById(R.id.sectionRecycler);
        await(() -> !text(page, R.id.detailMeta).isEmpty() && rows.getAdapter().getItemCount() == 2);
        assertEquals("BL-DETAIL", text(page, R.id.detailTitle));
        // 90.0 is ten points short of 100, well beyond half a point, so the warning line follows
        // the total.
        assertEquals("Total 90.0% · 1800 L\nThe percentages do not add up to 100", text(page, R.id.detailMeta));
        assertEquals("LOT-BLEND-D", text(row(rows, 0), R.id.rowTitle));
        // The order of the two rows is not fixed, so the pattern accepts either row.
        assertTrue(text(row(rows, 0), R.id.rowSubtitle).matches("(60.0% · 1200 L|30.0% · 600 L)"));

        // Add opens the component form with this blend's id; Edit opens the blend form.
        click(detail, R.id.btnSectionAdd);
        Intent add = nextStarted();
        assertEquals(BlendComponentEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(id, add.getLongExtra(BlendComponentEditActivity.EXTRA_BLEND_ID, 0));
        click(detail, R.id.btnEdit);
        assertEquals(id, nextStarted().getLongExtra(BlendEditActivity.EXTRA_ID, 0));

        // Within half a point of 100 % the warning goes.
        component(id, batch, 9.6, 192.0);
        BlendDetailActivity full = launch(BlendDetailActivity.class, detailIntent);
        // 60 + 30 + 9.6 = 99.6 % and 1200 + 600 + 192 = 1992 L; 0.4 short of 100 is within the
        // limit, so the meta holds the total alone.
        await(() -> "Total 99.6% · 1992 L".equals(text(full.getWindow().getDecorView(), R.id.detailMeta)));
    }

    @Test
    public void addsEditsAndDeletesAComponent() {
        long id = ownBlend("BL-COMP", 2000.0);
        ownBatch("LOT-BLEND-C");
        Intent toBlend = intent(BlendComponentEditActivity.class, BlendComponentEditActivity.EXTRA_BLEND_ID, id);
        BlendComponentEditActivity form = launch(BlendComponentEditActivity.class, toBlend);
        Spinner batches = form.findViewById(R.id.spinnerBatch);
        // The batch spinner is filled in the background.
        await(() -> batches.getAdapter() != null && batches.getCount() > 0);
        click(form, R.id.btnSave);
        // Saving with no percentage is refused with a toast.
        assertEquals(form.getString(R.string.required_field), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < batches.getCount(); i++) {
            // The spinner's items are compared as strings, so the test selects the entry whose
            // text is the batch code.
            if ("LOT-BLEND-C".equals(batches.getItemAtPosition(i))) batches.setSelection(i);
        }
        type(form, R.id.inputPercentage, "60");
        View root = form.findViewById(R.id.formRoot);
        // With a target of 2000 L, 60 % fills in 1200.0 L, both in the hint and in the volume
        // field.
        await(() -> "1200.0 L of the 2000 L target".equals(text(root, R.id.volumeHint)));
        assertEquals("1200.0", text(root, R.id.inputVolume));
        click(form, R.id.btnSave);
        await(form::isFinishing);

        Intent detailIntent = intent(BlendDetailActivity.class, BlendDetailActivity.EXTRA_ID, id);
        BlendDetailActivity detail = launch(BlendDetailActivity.class, detailIntent);
        RecyclerView rows = detail.findViewById(R.id.sectionRecycler);
        await(() -> rows.getAdapter().getItemCount() == 1);
        View added = row(rows, 0);
        assertEquals("LOT-BLEND-C", text(added, R.id.rowTitle));
        // The saved row shows the derived volume, rounded: "60.0% · 1200 L".
        assertEquals("60.0% · 1200 L", text(added, R.id.rowSubtitle));

        // With a target, the saved volume follows the percentage even when the volume field is kept.
        added.performClick();
        Intent byId = nextStarted();
        BlendComponentEditActivity edit = launch(BlendComponentEditActivity.class, byId);
        await(() -> "60.0".equals(text(edit.findViewById(R.id.formRoot), R.id.inputPercentage)));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnDelete).getVisibility());
        // Only the percentage changes: 50 % of the 2000 L target saves 1000 L, although the volume
        // field still holds 1200.0.
        type(edit, R.id.inputPercentage, "50");
        click(edit, R.id.btnSave);
        await(edit::isFinishing);
        BlendDetailActivity edited = launch(BlendDetailActivity.class, detailIntent);
        // The total of 50.0 % is more than half a point from 100, so a warning line follows the
        // newline.
        await(() -> text(edited.getWindow().getDecorView(), R.id.detailMeta).startsWith("Total 50.0% · 1000 L\n"));

        BlendComponentEditActivity again = launch(BlendComponentEditActivity.class, byId);
        await(() -> !text(again.findViewById(R.id.formRoot), R.id.inputPercentage).isEmpty());
        click(again, R.id.btnDelete);
        await(again::isFinishing);
        BlendDetailActivity emptied = launch(BlendDetailActivity.class, detailIntent);
        RecyclerView none = emptied.findViewById(R.id.sectionRecycler);
        // With its only component deleted, the blend totals "0.0% · 0 L" and lists no rows.
        await(() -> text(emptied.getWindow().getDecorView(), R.id.detailMeta).startsWith("Total 0.0% · 0 L"));
        assertEquals(0, none.getAdapter().getItemCount());
    }

    private static long ownBlend(String name, double target) {
        Blend b = new Blend();
        b.name = name;
        // A fixed date; the target volume comes from the caller and drives the derived component
        // volumes.
        b.date = "2031-07-02";
        b.targetVolumeL = target;
        return inDb(db -> db.blendDao().insert(b));
    }

    /**
     * Only a code and a status are set, enough for the batch to show up in the component form's
     * spinner by its code.
     */
    private static long ownBatch(String code) {
        WineBatch b = new WineBatch();
        b.code = code;
        b.status = "READY";
        return inDb(db -> db.wineBatchDao().insert(b));
    }

    /**
     * Inserts the component directly with the given percentage and volume, so nothing here derives
     * the volume from the blend's target.
     */
    private static void component(long blendId, long batchId, double pct, double volume) {
        BlendComponent c = new BlendComponent();
        c.blendId = blendId;
        c.batchId = batchId;
        c.percentage = pct;
        c.volumeL = volume;
        inDb(db -> db.blendComponentDao().insert(c));
    }
}
