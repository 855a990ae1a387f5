/*
 * Exercises the traceability screens end to end in Robolectric. These are the hub with its live
 * counts, bottle-code lookup, and the chain screen that walks back to the grower and on to the
 * customer. The add, edit and delete flows for bottles, shipments and customers are covered too.
 * Each test runs after awaitSeed, so seeded codes such as WF-MER-0001 exist. Screens are chained
 * by taking the Intent a click started with nextStarted and launching its target from it. Each
 * save is followed by an await on isFinishing before the next screen is read.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.row;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.settle;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraceabilityTest {

    @Before
    public void seeded() {
        awaitSeed();
    }

    @Test
    public void hubShowsLiveCountsAndOpensItsFourScreens() {
        TraceActivity hub = launch(TraceActivity.class);
        // The third stat tile is the customer count; it is parsed as a number so it can be
        // compared after one more customer is saved.
        assertEquals("Customers", text(hub.findViewById(R.id.stat3), R.id.statLabel));
        int customers = Integer.parseInt(text(hub.findViewById(R.id.stat3), R.id.statValue));
        assertTrue(customers >= 2);
        // The first tile must show at least four, which the seeded data provides.
        assertTrue(Integer.parseInt(text(hub.findViewById(R.id.stat1), R.id.statValue)) >= 4);

        saveCustomer(launch(CustomerEditActivity.class), "Hub Count Customer");
        // A newly launched hub shows a count one higher, so the tile reflects the stored customers
        // rather than a fixed value.
        assertEquals(String.valueOf(customers + 1),
                text(launch(TraceActivity.class).findViewById(R.id.stat3), R.id.statValue));

        // cards[i] must open screens[i]; the two arrays are paired by index and must stay the same
        // length.
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4};
        Class<?>[] screens = {TraceLookupActivity.class, BottleListActivity.class,
                ShipmentListActivity.class, CustomerListActivity.class};
        for (int i = 0; i < cards.length; i++) {
            click(hub, cards[i]);
            // nextStarted takes the Intent that this click started, so each card is checked
            // against its own screen.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void lookupOfAKnownCodeOpensItsChain() {
        TraceLookupActivity lookup = launch(TraceLookupActivity.class);
        // The spaces around the code are trimmed before the lookup, so it still finds the seeded
        // bottle.
        type(lookup, R.id.inputCode, "  WF-MER-0001 ");
        click(lookup, R.id.btnLookup);
        Intent chain = nextStarted();
        assertEquals(TraceChainActivity.class.getName(), chain.getComponent().getClassName());
        // The chain Intent carries the bottle id, which is positive for a stored bottle; 0 is only
        // the fallback when the extra is absent.
        assertTrue(chain.getLongExtra(TraceChainActivity.EXTRA_BOTTLE_ID, 0) > 0);
        // On success, the inline error stays hidden.
        assertEquals(View.GONE, lookup.findViewById(R.id.lookupError).getVisibility());
    }

    @Test
    public void lookupRefusesAnEmptyCodeAndReportsAnUnknownOne() {
        TraceLookupActivity lookup = launch(TraceLookupActivity.class);
        // A code of spaces only counts as empty and is refused with the required-field toast.
        type(lookup, R.id.inputCode, "   ");
        click(lookup, R.id.btnLookup);
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());

        type(lookup, R.id.inputCode, "WF-NO-SUCH-BOTTLE");
        click(lookup, R.id.btnLookup);
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.lookupError).getVisibility());
        assertEquals("No bottle has this code", text(lookup.getWindow().getDecorView(), R.id.lookupError));
        // An unknown code shows the inline error and starts no screen, so nextStarted returns
        // null.
        assertNull(nextStarted());
    }

    @Test
    public void chainGoesBackToTheGrowerAndOnToTheCustomer() {
        Activity chain = chainOf("WF-MER-0001");
        assertEquals("WF-MER-0001", text(chain.getWindow().getDecorView(), R.id.detailTitle));
        assertEquals("Case: CASE-12-001", text(chain.getWindow().getDecorView(), R.id.detailMeta));
        // The first section walks back from the bottle, one row per link, ending at the grower.
        assertEquals(Arrays.asList("Bottling run", "Batch", "Harvest", "Block", "Parcel", "Grower"),
                titles(chain, R.id.sectionRecycler));
        // The second section walks forward from the bottle; its row 2 is the customer, whose
        // subtitle is the customer name.
        assertEquals(Arrays.asList("Case", "Shipment", "Customer"), titles(chain, R.id.section2Recycler));
        RecyclerView forward = chain.findViewById(R.id.section2Recycler);
        assertEquals("Barossa Cellars Retail", text(row(forward, 2), R.id.rowSubtitle));
    }

    @Test
    public void chainOfABottleWithNoShipmentEndsBeforeTheCustomer() {
        // This seeded bottle has a case but no shipment, so the forward chain stops after the case
        // row.
        assertEquals(Arrays.asList("Case"), titles(chainOf("WF-MER-0099"), R.id.section2Recycler));

        BottleEditActivity form = launch(BottleEditActivity.class);
        type(form, R.id.inputCode, "TR-TEST-LOOSE");
        click(form, R.id.btnSave);
        await(form::isFinishing);
        // A bottle saved with only a code has neither a case nor a shipment, and the forward
        // section shows one placeholder row instead of being empty.
        assertEquals(Arrays.asList("Not shipped yet"), titles(chainOf("TR-TEST-LOOSE"), R.id.section2Recycler));
    }

    @Test
    public void bottlesListSearchesAndExportsWhatItShows() throws Exception {
        BottleListActivity list = launch(BottleListActivity.class);
        // The search matches the case code regardless of letter case, giving the two bottles
        // packed in CASE-12-001.
        type(list, R.id.searchInput, "case-12-001");
        assertEquals(Arrays.asList("WF-MER-0001", "WF-MER-0002"), titles(list, R.id.recycler));
        assertEquals("2026-04-05 · Barossa Hills Merlot 2026 · SHP-2026-001 · CASE-12-001",
                text(row(list.findViewById(R.id.recycler), 0), R.id.rowSubtitle));

        click(list, R.id.btnExport);
        // Export writes bottles.csv to the cache directory and offers it through a chooser Intent.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        List<String> csv = Files.readAllLines(new File(list.getCacheDir(), "bottles.csv").toPath(), StandardCharsets.UTF_8);
        // Three lines are the header plus the two bottles the search left visible, so the export
        // follows the current filter.
        assertEquals(3, csv.size());
        assertEquals("id,code,run,shipment,case,notes", csv.get(0));
        assertTrue(csv.get(1).contains(",WF-MER-0001,"));
    }

    @Test
    public void bottleIsAddedFromTheListThenEditedAndDeletedFromItsChain() {
        BottleListActivity list = launch(BottleListActivity.class);
        click(list, R.id.btnAdd);
        BottleEditActivity form = launch(BottleEditActivity.class, nextStarted());
        assertEquals("New bottle", text(form.getWindow().getDecorView(), R.id.toolbarTitle));
        // Saving the empty form is refused with the required-field toast.
        click(form, R.id.btnSave);
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());
        type(form, R.id.inputCode, "TR-TEST-0001");
        pick(form.findViewById(R.id.spinnerRun), "2026-04-10 · Private Label Chardonnay");
        pick(form.findViewById(R.id.spinnerShipment), "SHP-2026-EU02");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        // The chain is built with an ActivityController instead of launch. This lets the same
        // instance be paused while the edit form is open and resumed after the save.
        ActivityController<TraceChainActivity> controller =
                Robolectric.buildActivity(TraceChainActivity.class, chainIntent("TR-TEST-0001")).setup();
        settle();
        Activity chain = controller.get();
        // With a shipment but no case, the forward section starts at the shipment.
        assertEquals(Arrays.asList("Shipment", "Customer"), titles(chain, R.id.section2Recycler));
        click(chain, R.id.btnEdit);
        controller.pause();
        BottleEditActivity edit = launch(BottleEditActivity.class, nextStarted());
        assertEquals("Edit bottle", text(edit.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals("TR-TEST-0001", text(edit.getWindow().getDecorView(), R.id.inputCode));
        // The edit form is filled from the stored bottle, including the shipment chosen earlier.
        assertEquals("SHP-2026-EU02", ((Spinner) edit.findViewById(R.id.spinnerShipment)).getSelectedItem());
        type(edit, R.id.inputCase, "CASE-TR-1");
        click(edit, R.id.btnSave);
        await(edit::isFinishing);
        // Once resumed and settled, the paused chain shows the new case in its header, so it picks
        // up the edit without being relaunched.
        controller.resume();
        settle();
        assertEquals("Case: CASE-TR-1", text(chain.getWindow().getDecorView(), R.id.detailMeta));

        // A second chain is opened through a fresh lookup to reach the edit form again.
        click(chainOf("TR-TEST-0001"), R.id.btnEdit);
        edit = launch(BottleEditActivity.class, nextStarted());
        // The form for an existing bottle shows the delete button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnDelete).getVisibility());
        click(edit, R.id.btnDelete);
        await(edit::isFinishing);
        list = launch(BottleListActivity.class);
        type(list, R.id.searchInput, "TR-TEST-0001");
        // Searching for the deleted code leaves the list empty.
        assertEquals(new ArrayList<String>(), titles(list, R.id.recycler));
    }

    @Test
    public void shipmentIsAddedEditedAndDeleted() {
        ShipmentListActivity list = launch(ShipmentListActivity.class);
        click(list, R.id.btnAdd);
        ShipmentEditActivity form = launch(ShipmentEditActivity.class, nextStarted());
        // An empty shipment form is refused with the required-field toast.
        click(form, R.id.btnSave);
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.spinnerCustomer), "Export EU Partner");
        pick(form.findViewById(R.id.spinnerStatus), "Shipped");
        type(form, R.id.inputReference, "SHP-TR-TEST");
        type(form, R.id.inputDate, "2026-05-02");
        click(form, R.id.btnSave);
        await(form::isFinishing);

        list = launch(ShipmentListActivity.class);
        type(list, R.id.searchInput, "SHP-TR-TEST");
        View row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("Export EU Partner · 2026-05-02 · Shipped", text(row, R.id.rowSubtitle));
        // Clicking a row opens the edit form for that shipment, with its stored status
        // preselected.
        row.performClick();
        ShipmentEditActivity edit = launch(ShipmentEditActivity.class, nextStarted());
        assertEquals("Shipped", ((Spinner) edit.findViewById(R.id.spinnerStatus)).getSelectedItem());
        // Changing only the status is enough for the list subtitle to switch to Delivered.
        pick(edit.findViewById(R.id.spinnerStatus), "Delivered");
        click(edit, R.id.btnSave);
        await(edit::isFinishing);

        list = launch(ShipmentListActivity.class);
        type(list, R.id.searchInput, "SHP-TR-TEST");
        row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("Export EU Partner · 2026-05-02 · Delivered", text(row, R.id.rowSubtitle));
        row.performClick();
        edit = launch(ShipmentEditActivity.class, nextStarted());
        click(edit, R.id.btnDelete);
        await(edit::isFinishing);
        list = launch(ShipmentListActivity.class);
        type(list, R.id.searchInput, "SHP-TR-TEST");
        assertEquals(new ArrayList<String>(), titles(list, R.id.recycler));
    }

    @Test
    public void customerIsAddedEditedAndDeleted() {
        CustomerListActivity list = launch(CustomerListActivity.class);
        click(list, R.id.btnAdd);
        CustomerEditActivity form = launch(CustomerEditActivity.class, nextStarted());
        // An empty customer form is refused with the toast; the contact is typed next, and
        // saveCustomer supplies the name and saves.
        click(form, R.id.btnSave);
        assertEquals("This field is required", ShadowToast.getTextOfLatestToast());
        type(form, R.id.inputContact, "cellar@tr-test.example");
        saveCustomer(form, "TR Test Cellars");

        list = launch(CustomerListActivity.class);
        // The search matches the contact text, not only the customer name.
        type(list, R.id.searchInput, "tr-test.example");
        View row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("TR Test Cellars", text(row, R.id.rowTitle));
        row.performClick();
        CustomerEditActivity edit = launch(CustomerEditActivity.class, nextStarted());
        assertEquals("cellar@tr-test.example", text(edit.getWindow().getDecorView(), R.id.inputContact));
        // Renaming keeps the contact, so the same contact search finds the renamed row.
        saveCustomer(edit, "TR Test Cellars Renamed");

        list = launch(CustomerListActivity.class);
        type(list, R.id.searchInput, "tr-test.example");
        row = row(list.findViewById(R.id.recycler), 0);
        assertEquals("TR Test Cellars Renamed", text(row, R.id.rowTitle));
        row.performClick();
        edit = launch(CustomerEditActivity.class, nextStarted());
        click(edit, R.id.btnDelete);
        await(edit::isFinishing);
        list = launch(CustomerListActivity.class);
        type(list, R.id.searchInput, "tr-test.example");
        assertEquals(new ArrayList<String>(), titles(list, R.id.recycler));
    }

    /** Looks the code up as a user would and opens the chain screen it leads to. */
    private static Activity chainOf(String code) {
        // The Intent from the lookup carries the bottle id, which the chain screen needs to load.
        return launch(TraceChainActivity.class, chainIntent(code));
    }

    /** Looks the code up as a user would; the Intent of the chain screen it leads to. */
    private static Intent chainIntent(String code) {
        // The code must be known: for an unknown code nextStarted returns null, as the refusal
        // test shows.
        TraceLookupActivity lookup = launch(TraceLookupActivity.class);
        type(lookup, R.id.inputCode, code);
        click(lookup, R.id.btnLookup);
        return nextStarted();
    }

    /**
     * Types the name, saves and waits for the form to finish, so callers can read the list or hub
     * straight after.
     */
    private static void saveCustomer(CustomerEditActivity form, String name) {
        type(form, R.id.inputName, name);
        click(form, R.id.btnSave);
        await(form::isFinishing);
    }

    /**
     * Selects the first entry equal to label by comparing it with the spinner's item objects; a
     * missing label fails the test instead of silently keeping the old selection.
     */
    private static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no spinner entry " + label);
    }

    /**
     * Collects the row title of every adapter item in order, so a whole section can be compared
     * with one list.
     */
    private static List<String> titles(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            out.add(text(row(recycler, i), R.id.rowTitle));
        }
        return out;
    }
}
