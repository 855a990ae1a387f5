/*
 * Robolectric tests of the inventory module's warehouses, zones, items and movements, driven
 * through their list and edit activities with the shared logistics helpers. The fixture helpers
 * here create rows through the same forms the tests check, not through the DAO. Each test tags its
 * rows with its own LOGI code, so searches over the seeded data return only that test's rows. Rows
 * are compared as the strings the search helper returns, such as "WH-LOGI-W | 1 Test Road", and
 * exports are checked by a CSV fragment.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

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
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /**
     * A seeded warehouse whose zones include Rack 1; it serves as the warehouse to move items to
     * or compare zone lists against.
     */
    private static final String MAIN = "Main Dry Goods";

    @Before
    public void seeded() {
        awaitSeed();
    }

    /** A warehouse and its zones, added through their forms. */
    private static void warehouse(String name, String... zones) {
        // The warehouse is saved first because each zone form must then find it by name in its
        // warehouse spinner.
        WarehouseEditActivity w = launch(WarehouseEditActivity.class);
        type(w, R.id.inputName, name);
        press(w, R.id.btnSave);
        for (String zone : zones) {
            ZoneEditActivity z = launch(ZoneEditActivity.class);
            select(z, R.id.spinnerWarehouse, name);
            type(z, R.id.inputName, zone);
            press(z, R.id.btnSave);
        }
    }

    /**
     * Creates an item with unit pcs and the default item type, which the rows show as Pallet.
     */
    private static void item(String warehouse, String zone, String code, String quantity) {
        ItemEditActivity i = launch(ItemEditActivity.class);
        select(i, R.id.spinnerWarehouse, warehouse);
        select(i, R.id.spinnerZone, zone);
        type(i, R.id.inputCode, code);
        type(i, R.id.inputQuantity, quantity);
        type(i, R.id.inputUnit, "pcs");
        press(i, R.id.btnSave);
    }

    private static String itemRow(String code) {
        // Takes the first search result; the codes are unique per test, so that is the item
        // itself.
        return search(launch(ItemListActivity.class), code).get(0);
    }

    private static void move(String item, String type, String to, String quantity) {
        MovementEditActivity m = launch(MovementEditActivity.class);
        select(m, R.id.spinnerItem, item);
        select(m, R.id.spinnerType, type);
        // The destination is null for Out movements, which pick no target zone.
        if (to != null) select(m, R.id.spinnerTo, to);
        type(m, R.id.inputQuantity, quantity);
        press(m, R.id.btnSave);
    }

    @Test
    public void warehousesAreListedAddedEditedAndDeleted() throws Exception {
        WarehouseListActivity list = open(launch(InventoryActivity.class), R.id.card1, WarehouseListActivity.class);
        WarehouseEditActivity w = open(list, R.id.btnAdd, WarehouseEditActivity.class);
        // A name of only spaces is refused, so the check is on the trimmed name.
        type(w, R.id.inputName, "   ");
        refused(w);
        type(w, R.id.inputName, "WH-LOGI-W");
        type(w, R.id.inputAddress, "1 Test Road");
        press(w, R.id.btnSave);
        // A second warehouse with the same prefix makes the search for "WH-LOGI-W" return two
        // rows.
        warehouse("WH-LOGI-W2");

        list = launch(WarehouseListActivity.class);
        assertEquals(2, search(list, "WH-LOGI-W").size());
        assertEquals(Collections.singletonList("WH-LOGI-W | 1 Test Road"), search(list, "Test Road"));
        // The id comes first in each CSV line, so the expected fragment starts with a comma.
        assertTrue(export(list, "entrepots.csv").contains(",WH-LOGI-W,1 Test Road,"));
        w = openRow(list, "Test Road", WarehouseEditActivity.class);
        type(w, R.id.inputAddress, "2 Test Road");
        press(w, R.id.btnSave);

        list = launch(WarehouseListActivity.class);
        assertEquals(Collections.singletonList("WH-LOGI-W | 2 Test Road"), search(list, "Test Road"));
        // Deletion goes through the edit form, and a fresh list then finds nothing.
        press(openRow(list, "Test Road", WarehouseEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(WarehouseListActivity.class), "Test Road").isEmpty());
    }

    @Test
    public void zonesAreListedAddedEditedAndDeleted() throws Exception {
        // The warehouse starts with one zone, so after Bay LOGI-Z is added, searching the
        // warehouse name returns two zones.
        warehouse("WH-LOGI-Z", "Dock LOGI-Z");
        ZoneListActivity list = open(launch(InventoryActivity.class), R.id.card2, ZoneListActivity.class);
        ZoneEditActivity z = open(list, R.id.btnAdd, ZoneEditActivity.class);
        select(z, R.id.spinnerWarehouse, "WH-LOGI-Z");
        // With a warehouse picked but no name typed, the save is refused.
        refused(z);
        type(z, R.id.inputName, "Bay LOGI-Z");
        press(z, R.id.btnSave);

        list = launch(ZoneListActivity.class);
        assertEquals(2, search(list, "WH-LOGI-Z").size());
        assertEquals(Collections.singletonList("Bay LOGI-Z | WH-LOGI-Z"), search(list, "Bay LOGI-Z"));
        assertTrue(export(list, "zones.csv").contains(",WH-LOGI-Z,Bay LOGI-Z,"));
        z = openRow(list, "Bay LOGI-Z", ZoneEditActivity.class);
        // Reopening the zone restores its warehouse in the spinner.
        assertEquals("WH-LOGI-Z", selected(z, R.id.spinnerWarehouse));
        type(z, R.id.inputName, "Bay LOGI-Z1");
        press(z, R.id.btnSave);

        list = launch(ZoneListActivity.class);
        assertEquals(Collections.singletonList("Bay LOGI-Z1 | WH-LOGI-Z"), search(list, "Bay LOGI-Z1"));
        press(openRow(list, "Bay LOGI-Z1", ZoneEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(ZoneListActivity.class), "Bay LOGI-Z1").isEmpty());
    }

    @Test
    public void itemsAreListedAddedEditedAndDeletedWithTheZonesOfTheirWarehouse() throws Exception {
        warehouse("WH-LOGI-I", "Bay LOGI-I");
        ItemListActivity list = open(launch(InventoryActivity.class), R.id.card3, ItemListActivity.class);
        // An empty query lists every item, at least the two asserted here.
        assertTrue(search(list, "").size() >= 2);
        ItemEditActivity i = open(list, R.id.btnAdd, ItemEditActivity.class);
        select(i, R.id.spinnerWarehouse, MAIN);
        // Zone options follow the chosen warehouse: the main warehouse offers Rack 1 but not the
        // new bay.
        List<String> mainZones = options(i, R.id.spinnerZone);
        assertTrue(mainZones.contains("Rack 1"));
        assertFalse(mainZones.contains("Bay LOGI-I"));
        select(i, R.id.spinnerWarehouse, "WH-LOGI-I");
        // The new warehouse offers only the none option followed by its single bay.
        assertEquals(Arrays.asList(i.getString(R.string.none_option), "Bay LOGI-I"), options(i, R.id.spinnerZone));
        select(i, R.id.spinnerZone, "Bay LOGI-I");
        select(i, R.id.spinnerType, i.getString(R.string.item_type_box));
        // Without a code the item save is refused.
        refused(i);
        type(i, R.id.inputCode, "IT-LOGI-I");
        type(i, R.id.inputQuantity, "12");
        type(i, R.id.inputUnit, "box");
        press(i, R.id.btnSave);

        list = launch(ItemListActivity.class);
        assertEquals(Collections.singletonList("IT-LOGI-I | Box · WH-LOGI-I · Bay LOGI-I · 12 box"),
                search(list, "IT-LOGI-I"));
        // The CSV writes the type as BOX and the quantity as 12.0, while the row shows "Box" and
        // "12 box".
        assertTrue(export(list, "articles.csv").contains(",IT-LOGI-I,BOX,WH-LOGI-I,Bay LOGI-I,12.0,box,"));
        i = openRow(list, "IT-LOGI-I", ItemEditActivity.class);
        type(i, R.id.inputQuantity, "10");
        press(i, R.id.btnSave);

        assertEquals("IT-LOGI-I | Box · WH-LOGI-I · Bay LOGI-I · 10 box", itemRow("IT-LOGI-I"));
        press(openRow(launch(ItemListActivity.class), "IT-LOGI-I", ItemEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(ItemListActivity.class), "IT-LOGI-I").isEmpty());
    }

    @Test
    public void anEditedItemKeepsItsZoneUnlessItsWarehouseChanges() {
        warehouse("WH-LOGI-K", "Bay LOGI-K1", "Bay LOGI-K2");
        item("WH-LOGI-K", "Bay LOGI-K2", "IT-LOGI-K", "4");
        ItemEditActivity i = openRow(launch(ItemListActivity.class), "IT-LOGI-K", ItemEditActivity.class);
        // Reopening keeps the saved zone, and saving without changes keeps it too.
        assertEquals("Bay LOGI-K2", selected(i, R.id.spinnerZone));
        press(i, R.id.btnSave);
        assertEquals("IT-LOGI-K | Pallet · WH-LOGI-K · Bay LOGI-K2 · 4 pcs", itemRow("IT-LOGI-K"));

        i = openRow(launch(ItemListActivity.class), "IT-LOGI-K", ItemEditActivity.class);
        select(i, R.id.spinnerWarehouse, MAIN);
        // Changing the warehouse resets the zone to the none option, which the row then shows as
        // "—".
        assertEquals(i.getString(R.string.none_option), selected(i, R.id.spinnerZone));
        press(i, R.id.btnSave);
        assertEquals("IT-LOGI-K | Pallet · " + MAIN + " · — · 4 pcs", itemRow("IT-LOGI-K"));
    }

    @Test
    public void movementsAreListedAddedEditedAndDeleted() throws Exception {
        warehouse("WH-LOGI-M", "Bay LOGI-M");
        item("WH-LOGI-M", "Bay LOGI-M", "IT-LOGI-M", "1");
        MovementListActivity list = open(launch(InventoryActivity.class), R.id.card4, MovementListActivity.class);
        assertTrue(search(list, "").size() >= 2);
        MovementEditActivity m = open(list, R.id.btnAdd, MovementEditActivity.class);
        select(m, R.id.spinnerItem, "IT-LOGI-M");
        select(m, R.id.spinnerType, m.getString(R.string.movement_type_in));
        select(m, R.id.spinnerTo, "Bay LOGI-M");
        type(m, R.id.inputDate, "2031-03-01");
        type(m, R.id.inputQuantity, "5");
        press(m, R.id.btnSave);

        list = launch(MovementListActivity.class);
        // An In movement has no source, shown as "—" before the arrow to its destination zone.
        assertEquals(Collections.singletonList("IT-LOGI-M · 2031-03-01 | In · — → Bay LOGI-M · 5"),
                search(list, "IT-LOGI-M"));
        // In the CSV the type is written as IN and the quantity as 5.0.
        assertTrue(export(list, "mouvements.csv").contains(",IT-LOGI-M,2031-03-01,IN,—,Bay LOGI-M,5.0,"));
        m = openRow(list, "IT-LOGI-M", MovementEditActivity.class);
        assertEquals("Bay LOGI-M", selected(m, R.id.spinnerTo));
        type(m, R.id.inputQuantity, "7");
        press(m, R.id.btnSave);

        list = launch(MovementListActivity.class);
        assertEquals(Collections.singletonList("IT-LOGI-M · 2031-03-01 | In · — → Bay LOGI-M · 7"),
                search(list, "IT-LOGI-M"));
        // Stock began at 1 and the first save made it 1 + 5 = 6; the edit to 7 and the delete
        // leave it at 6.
        press(openRow(list, "IT-LOGI-M", MovementEditActivity.class), R.id.btnDelete);
        assertTrue(search(launch(MovementListActivity.class), "IT-LOGI-M").isEmpty());
        // Only the first save of a movement changes the stock, and deleting it gives nothing back.
        assertEquals("IT-LOGI-M | Pallet · WH-LOGI-M · Bay LOGI-M · 6 pcs", itemRow("IT-LOGI-M"));
    }

    @Test
    public void inAddsToTheStockOutTakesFromItDownToZeroAndTransferMovesIt() {
        warehouse("WH-LOGI-S", "Bay LOGI-S1", "Bay LOGI-S2");
        item("WH-LOGI-S", "Bay LOGI-S1", "IT-LOGI-S", "10");
        // In adds 5 to 10 for 15 pcs and also moves the item to Bay LOGI-S2.
        move("IT-LOGI-S", "In", "Bay LOGI-S2", "5");
        assertEquals("IT-LOGI-S | Pallet · WH-LOGI-S · Bay LOGI-S2 · 15 pcs", itemRow("IT-LOGI-S"));
        // Out of 20 against 15 stops at 0 rather than going negative.
        move("IT-LOGI-S", "Out", null, "20");
        assertEquals("IT-LOGI-S | Pallet · WH-LOGI-S · Bay LOGI-S2 · 0 pcs", itemRow("IT-LOGI-S"));
        // A transfer moves the item to Bay LOGI-S1 and leaves its quantity at 0.
        move("IT-LOGI-S", "Transfer", "Bay LOGI-S1", "3");
        assertEquals("IT-LOGI-S | Pallet · WH-LOGI-S · Bay LOGI-S1 · 0 pcs", itemRow("IT-LOGI-S"));
    }
}
