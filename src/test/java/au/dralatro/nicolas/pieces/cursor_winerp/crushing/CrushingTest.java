/*
 * Tests the crushing screens end to end under Robolectric: the hub stats and card, list search and
 * CSV export, the edit form with its derived figures, and the detail page with its links. It also
 * tests the entity's own recalculation. Tests that write add a Block 7 Merlot harvest dated in
 * 2031 through ownHarvest, so their rows are easy to find and stay apart from seeded ones. Screens
 * fill their views after launch, so each check first waits through await for the expected value to
 * appear before asserting.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.intent;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.harvest.HarvestDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CrushingTest {

    @Before
    public void seeded() {
        // Seeded crushings, blocks and varieties must exist before any test reads or links to
        // them.
        awaitSeed();
    }

    @Test
    public void hubShowsStatsAndOpensTheList() {
        CrushingActivity hub = launch(CrushingActivity.class);
        // The stats fill in after launch; the test waits until the third shows its L/t unit before
        // reading the first two.
        await(() -> text(hub.findViewById(R.id.stat3), R.id.statValue).endsWith(" L/t"));
        // At least three crushings exist in the seed.
        assertTrue(Integer.parseInt(text(hub.findViewById(R.id.stat1), R.id.statValue)) >= 3);
        assertTrue(text(hub.findViewById(R.id.stat2), R.id.statValue).endsWith(" L"));
        click(hub, R.id.card1);
        // The card starts the list; nextStarted hands back that intent, which is checked by class
        // name rather than launched.
        assertEquals(CrushingListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listSearchesAndExportsTheFilteredRows() throws Exception {
        CrushingListActivity list = launch(CrushingListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // Waits for the seeded rows before filtering them.
        await(() -> recycler.getAdapter().getItemCount() >= 3);
        // Lower-case whole bunch still finds Whole bunch press, so the search ignores case.
        type(list, R.id.searchInput, "whole bunch");
        assertEquals(1, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("2026-03-08 · Whole bunch press", text(first, R.id.rowTitle));
        // 700 L/t is 33950 L over 48.5 t of grapes.
        assertEquals("2026-03-08 · Block 3 · Chardonnay · 33950 L · 700 L/t", text(first, R.id.rowSubtitle));

        click(list, R.id.btnExport);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // The export goes to the cache dir; two lines, a header plus one row, show it writes only
        // the rows the search left.
        List<String> csv = Files.readAllLines(new File(list.getCacheDir(), "pressurages.csv").toPath());
        assertEquals(2, csv.size());
        assertTrue(csv.get(0).startsWith("id,date,harvest,crusher,press"));
        // The row holds the press, destemmer flag and operator, then the weights and litres as
        // doubles.
        assertTrue(csv.get(1).contains(",Whole bunch press,Basket Press B1,No,Jo Presser,48500.0,48500.0,0.0,33950.0,"));
    }

    @Test
    public void recordsACrushingOfAHarvestWithItsDerivedFigures() {
        // The 2.0 t harvest becomes 2000 kg of grapes in the form once it loads.
        long harvestId = ownHarvest("2031-06-01", 2.0);
        Intent fromHarvest = intent(CrushingEditActivity.class, CrushingEditActivity.EXTRA_HARVEST_ID, harvestId);
        // Saving before the harvests have loaded is refused.
        ActivityController<CrushingEditActivity> created =
                Robolectric.buildActivity(CrushingEditActivity.class, fromHarvest).create();
        CrushingEditActivity form = created.get();
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(form.getString(R.string.crushing_loading), ShadowToast.getTextOfLatestToast());
        // Only now is the activity started and resumed, after the early save was refused.
        created.start().resume().visible();

        View root = form.findViewById(R.id.formRoot);
        // Waits until the harvest has filled in the grape weight and date.
        await(() -> "2000".equals(text(root, R.id.inputGrapes)) && "2031-06-01".equals(text(root, R.id.inputDate)));
        type(form, R.id.inputJuice, "1400");
        type(form, R.id.inputJuiceWeight, "1500");
        type(form, R.id.inputPomace, "400");
        // Conversion 70.00 is 1400 L over 2000 kg, times 100.
        assertEquals("70.00", text(root, R.id.inputConversionRate));
        // Wastage of 100 kg is 2000 kg less 1500 kg of juice weight and 400 kg of pomace.
        assertEquals("100.00", text(root, R.id.inputWastage));
        // 5.00 is 100 kg of wastage over 2000 kg of grapes.
        assertEquals("5.00", text(root, R.id.inputWastagePct));
        // CR-ADD marks the new row for the search below.
        type(form, R.id.inputCrusher, "CR-ADD");
        click(form, R.id.btnSave);
        // A successful save finishes the form; waiting for that lets the list open after the save.
        await(form::isFinishing);

        CrushingListActivity list = launch(CrushingListActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler);
        type(list, R.id.searchInput, "CR-ADD");
        await(() -> recycler.getAdapter().getItemCount() == 1);
        // 1400 L over 2 t gives 700 L/t; the block and variety come from the linked harvest.
        assertEquals("2031-06-01 · Block 7 · Merlot · 1400 L · 700 L/t", text(row(recycler, 0), R.id.rowSubtitle));
    }

    @Test
    public void editsThenDeletesACrushing() {
        Crushing c = new Crushing();
        c.harvestId = ownHarvest("2031-06-02", 1.0);
        c.date = "2031-06-02";
        // Gross and net are both 1000 kg, so either base gives the same conversion.
        c.netGrapesKg = c.grossWeightKg = 1000.0;
        c.juiceLitres = 600.0;
        // The row is inserted straight through the DAO, so the form opens an existing crushing.
        long id = inDb(db -> db.crushingDao().insert(c));
        Intent byId = intent(CrushingEditActivity.class, CrushingEditActivity.EXTRA_ID, id);

        CrushingEditActivity form = launch(CrushingEditActivity.class, byId);
        View root = form.findViewById(R.id.formRoot);
        // 600.0 shows once the stored row has loaded.
        await(() -> "600.0".equals(text(root, R.id.inputJuice)));
        // The delete button is shown for an existing row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnDelete).getVisibility());
        type(form, R.id.inputJuice, "750");
        // A blank date falls back to today.
        type(form, R.id.inputDate, "");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        Intent detailIntent = intent(CrushingDetailActivity.class, CrushingDetailActivity.EXTRA_ID, id);
        CrushingDetailActivity detail = launch(CrushingDetailActivity.class, detailIntent);
        View page = detail.getWindow().getDecorView();
        // 750 L over 1000 kg gives a 75.0% conversion.
        await(() -> text(page, R.id.detailMeta).startsWith("Conversion 75.0%"));
        // The title is the crushing's date, here today's in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(page, R.id.detailTitle));

        // A new form loads the same row so it can be deleted.
        CrushingEditActivity again = launch(CrushingEditActivity.class, byId);
        await(() -> !text(again.findViewById(R.id.formRoot), R.id.inputJuice).isEmpty());
        click(again, R.id.btnDelete);
        await(again::isFinishing);
        CrushingDetailActivity gone = launch(CrushingDetailActivity.class, detailIntent);
        // Opening the detail of a deleted crushing finishes the activity.
        await(gone::isFinishing);
    }

    @Test
    public void detailShowsFiguresAndLinksToItsHarvest() {
        // Finds the seeded crushing by its crusher name; the lambda returns null if no row
        // matches.
        Crushing seeded = inDb(db -> {
            for (Crushing c : db.crushingDao().getAll()) if ("Destemmer-Crusher #2".equals(c.crusher)) return c;
            return null;
        });
        CrushingDetailActivity detail = launch(CrushingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrushingDetailActivity.class)
                        .putExtra(CrushingDetailActivity.EXTRA_ID, seeded.id));
        View page = detail.getWindow().getDecorView();
        await(() -> !text(page, R.id.detailBody).isEmpty());
        assertEquals("2026-03-12 · Destemmer-Crusher #2", text(page, R.id.detailTitle));
        // 31850 L of juice over 45500 kg of grapes is 70.0%.
        assertEquals("Conversion 70.0% · wastage 0.0%", text(page, R.id.detailMeta));
        assertEquals("Harvest: 2026-03-12 · Block 12 · Cabernet Sauvignon\n\n"
                + "Grapes: 45500 kg\nJuice: 31850 L (conversion 70.00%)\nJuice weight: — kg\nPomace: 11200 kg\n"
                + "Wastage: — kg (—%)\n\nPress: Pneumatic Press P3\nDestemmer: Yes\nOperator: Jo Presser\n"
                + "Juice: 31850 L · free run 22300 L · press fraction 9550 L\n\nExtraction douce — 1.2 bar max",
                text(page, R.id.detailBody));
        // The section list stays hidden on a crushing's detail.
        assertEquals(View.GONE, detail.findViewById(R.id.sectionRecycler).getVisibility());

        // Tapping the meta line opens the linked harvest's detail, passing its id.
        click(detail, R.id.detailMeta);
        Intent harvest = nextStarted();
        assertEquals(HarvestDetailActivity.class.getName(), harvest.getComponent().getClassName());
        assertEquals(seeded.harvestId, harvest.getLongExtra(HarvestDetailActivity.EXTRA_ID, 0));
        // The edit button opens the form on this crushing's id.
        click(detail, R.id.btnEdit);
        assertEquals(seeded.id, nextStarted().getLongExtra(CrushingEditActivity.EXTRA_ID, 0));
    }

    @Test
    public void derivedFiguresFollowTheWeightsAndLitres() {
        Crushing c = new Crushing();
        c.grossWeightKg = 1100.0;
        c.netGrapesKg = 1000.0;
        c.juiceLitres = 700.0;
        c.juiceWeightKg = 650.0;
        c.pomaceKg = 300.0;
        c.recalculateDerived();
        // Net grapes win over gross weight: 700 L of 1000 kg, 1000 - 650 - 300 = 50 kg wasted.
        assertArrayEquals(new double[]{70, 50, 5}, new double[]{c.conversionRatePct, c.wastageKg, c.wastagePct}, 1e-9);
        c.netGrapesKg = null;
        c.pomaceKg = null;
        c.recalculateDerived();
        // With net grapes null the gross weight becomes the base, so 700 / 1100 * 100 is about
        // 63.64, and without pomace no wastage is computed.
        assertEquals(700.0 / 1100.0 * 100.0, c.conversionRatePct, 1e-9);
        assertTrue(c.wastageKg == null && c.wastagePct == null);
        c.grossWeightKg = 0.0;
        c.recalculateDerived();
        // A zero gross weight leaves no usable base, so the rate is null rather than a division
        // result.
        assertNull(c.conversionRatePct);
    }

    /** A harvest of Block 7 (Merlot) that only this test class uses. */
    private static long ownHarvest(String date, double tonnes) {
        // Each loop keeps the last matching block or variety; if none matches, that field keeps
        // its default value.
        return inDb(db -> {
            Harvest h = new Harvest();
            h.date = date;
            h.weightTonnes = tonnes;
            for (Block b : db.blockDao().getAll()) if ("Block 7".equals(b.name)) h.blockId = b.id;
            for (Variety v : db.varietyDao().getAll()) if ("Merlot".equals(v.name)) h.varietyId = v.id;
            return db.harvestDao().insert(h);
        });
    }
}
