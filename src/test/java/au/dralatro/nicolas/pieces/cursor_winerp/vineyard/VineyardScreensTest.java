/*
 * Exercises the vineyard screens under Robolectric: the hub's figures and navigation cards, the
 * parcel and block detail screens, case-insensitive list search, and CSV export through a share
 * chooser. Each test waits for the seeded data, then drives screens with the VineyardSteps
 * helpers, which launch an activity, type into its search field and follow the intent that a tap
 * started. The detail assertions depend on the seeded records' exact text. The export test adds
 * its own grower under a unique name and deletes it again through its edit form.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The vineyard hub, the parcel and block details, and the lists' search and CSV export. */
@RunWith(RobolectricTestRunner.class)
public class VineyardScreensTest {

    @Before
    public void seeded() {
        // Runs before each test so that every screen reads the same seeded records.
        awaitSeed();
    }

    @Test
    public void hubCountsTheParcelsAndEachCardOpensItsList() {
        Activity hub = launch(VineyardActivity.class);
        View parcels = hub.findViewById(R.id.statParcels);
        // The figure is filled in after launch, so the test waits for a non-empty value before
        // comparing it.
        await(() -> !text(parcels, R.id.statValue).isEmpty());
        assertEquals("Parcels", text(parcels, R.id.statLabel));
        // Area must be digits, one decimal digit and "ha", such as "12.4 ha"; either a dot or a
        // comma may separate the decimal.
        assertTrue(text(hub.findViewById(R.id.statArea), R.id.statValue).matches("\\d+[.,]\\d ha"));
        // An empty query leaves the list unfiltered, so a hub figure of 5 must read "5 results"
        // here.
        Activity list = search(ParcelListActivity.class, "");
        assertEquals(text(parcels, R.id.statValue) + " results", shown(list, R.id.resultCount));

        // Cards and list classes are paired by index, and each click must start the list class at
        // the same position.
        int[] cards = {R.id.cardParcels, R.id.cardBlocks, R.id.cardGrowers, R.id.cardVarieties, R.id.cardOperations};
        Class<?>[] lists = {ParcelListActivity.class, BlockListActivity.class, GrowerListActivity.class,
                VarietyListActivity.class, OperationListActivity.class};
        for (int i = 0; i < cards.length; i++) {
            click(hub, cards[i]);
            assertEquals(lists[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void parcelDetailListsItsBlocksAndBlockDetailItsPlantingsAndOperations() {
        Activity parcel = openRow(search(ParcelListActivity.class, "North Ridge"), R.id.recycler, 0);
        // Block rows arrive after launch, so at least two must be present before they are
        // collected.
        await(() -> rowCount(parcel, R.id.sectionRecycler) >= 2);
        assertEquals("North Ridge", shown(parcel, R.id.detailTitle));
        // The one area is shown in three units; 12.40 ha is 124000 m² at 10000 m² per hectare.
        assertEquals("12.40 ha · 30.60 acres · 124000 m²", shown(parcel, R.id.detailMeta));
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < rowCount(parcel, R.id.sectionRecycler); i++) {
            blocks.add(rowText(parcel, R.id.sectionRecycler, i));
        }
        assertTrue(blocks.toString(), blocks.contains("Block 7 / 3.80 ha"));

        // The block is located by its row text rather than a fixed position, so block order does
        // not matter.
        Activity block = openRow(parcel, R.id.sectionRecycler, blocks.indexOf("Block 12 / 4.20 ha"));
        await(() -> shown(block, R.id.toolbarSubtitle).equals("North Ridge"));
        await(() -> shown(block, R.id.detailMeta).startsWith("Current variety: Cabernet Sauvignon\n4.20 ha"));
        // The current planting comes first with "active" in place of an end date, followed by the
        // earlier one.
        assertEquals("Cabernet Sauvignon / 2023-09-05 – active · clone CW44", rowText(block, R.id.sectionRecycler, 0));
        assertEquals("Shiraz / 2015-08-12 – 2022-07-01 · clone 1654", rowText(block, R.id.sectionRecycler, 1));
        assertEquals("Irrigation goutte-à-goutte / 2025-12-10 · Irrigation", rowText(block, R.id.section2Recycler, 0));
    }

    @Test
    public void searchFiltersCaseInsensitivelyAndSaysWhenNothingMatches() {
        Activity list = search(VarietyListActivity.class, "SHIRAZ");
        // The upper-case query still matches "Shiraz", giving exactly one row.
        assertEquals(1, rowCount(list, R.id.recycler));
        assertEquals("Shiraz / Red", rowText(list, R.id.recycler, 0));
        // While a filter is active, the count reads "n of total results".
        assertTrue(shown(list, R.id.resultCount).matches("1 of \\d+ results"));
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());

        type(list, R.id.searchInput, "no such variety");
        assertEquals(0, rowCount(list, R.id.recycler));
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
        assertEquals(list.getString(R.string.empty_search), shown(list, R.id.emptyView));

        click(list, R.id.btnClearSearch);
        assertEquals("", shown(list, R.id.searchInput));
        assertEquals(View.GONE, list.findViewById(R.id.btnClearSearch).getVisibility());
        // Clearing restores the unfiltered list, which holds at least seven seeded varieties.
        assertTrue(rowCount(list, R.id.recycler) >= 7);
    }

    @Test
    public void exportWritesTheFilteredRowsAndOffersThemButNotAnEmptyList() throws Exception {
        // The nanoTime suffix makes the search match only this grower, even if an earlier run left
        // one behind.
        String name = "Csv " + System.nanoTime();
        click(launch(GrowerListActivity.class), R.id.btnAdd);
        Activity form = follow();
        type(form, R.id.inputName, name);
        // The quotes and the comma exercise CSV quoting.
        type(form, R.id.inputAddress, "1 \"Old\" Rd, Tanunda");
        save(form);

        Activity list = search(GrowerListActivity.class, name);
        click(list, R.id.btnExport);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/csv", send.getType());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("viticulteurs.csv"));
        File file = new File(list.getCacheDir(), "viticulteurs.csv");
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        // The filter leaves a single grower, so the file holds a header line plus one row.
        assertEquals(2, lines.size());
        assertEquals("id,name,abn,contact,phone,address", lines.get(0));
        // Empty ABN, contact and phone give empty fields; the address is quoted for its comma,
        // with inner quotes doubled, as in "1 ""Old"" Rd, Tanunda".
        assertTrue(lines.get(1), lines.get(1).endsWith("," + name + ",,,,\"1 \"\"Old\"\" Rd, Tanunda\""));

        // Removing the file lets the next step show that an empty export writes nothing.
        assertTrue(file.delete());
        // With no matching rows, export shows a toast instead of starting a chooser or writing the
        // file.
        type(list, R.id.searchInput, name + " nobody");
        click(list, R.id.btnExport);
        assertEquals(list.getString(R.string.export_empty), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(file.exists());

        // Restoring the query puts the test grower in the first row, so its form can be opened,
        // loaded and used to delete it.
        type(list, R.id.searchInput, name);
        delete(loaded(openRow(list, R.id.recycler, 0)));
    }
}
