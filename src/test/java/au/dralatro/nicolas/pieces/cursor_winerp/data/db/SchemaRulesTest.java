/*
 * Checks rules that the database and repositories keep beyond plain saving. These are the trace
 * chain from a seeded bottle back to its grower and on to its customer, and exact bottle-code
 * lookup. They also cover how each inventory movement type changes an item's quantity and zone,
 * and that a batch used by a blend cannot be deleted. Each test reads the shared database after
 * the seed finishes, and any rows it adds are deleted again.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import static au.dralatro.nicolas.pieces.cursor_winerp.data.db.RepoSteps.get;
import static au.dralatro.nicolas.pieces.cursor_winerp.data.db.RepoSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.dralatro.nicolas.pieces.cursor_winerp.TestSupport;
import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SchemaRulesTest {

    private WineFlowDatabase db;

    @Before
    public void seeded() {
        TestSupport.awaitSeed();
        // Each test reuses the application's database after the seed has finished.
        db = ((WineFlowApp) RuntimeEnvironment.getApplication()).getDatabase();
    }

    @Test
    public void traceChainOfSeededBottleRunsBackToGrowerAndOnToCustomer() {
        TraceabilityRepository trace = new TraceabilityRepository(db);
        Bottle bottle = get(cb -> trace.findBottleByCode("WF-MER-0001", cb));
        // The chain holds a reverse list, from bottle run up to grower, and a forward list, down
        // to the customer.
        TraceabilityRepository.TraceChain chain = get(cb -> trace.buildChain(bottle.id, cb));

        StringBuilder reverse = new StringBuilder();
        for (TraceabilityRepository.ChainStep s : chain.reverse) reverse.append(s.title).append(' ');
        assertEquals("BOTTLE_RUN BATCH HARVEST BLOCK PARCEL GROWER ", reverse.toString());
        // In the reverse list, index 1 is the batch, 3 the block, 4 the parcel and 5 the grower.
        assertTrue(chain.reverse.get(1).detail.startsWith("BH-MER-2026-01"));
        assertTrue(chain.reverse.get(3).detail.startsWith("Block 7"));
        assertTrue(chain.reverse.get(4).detail.startsWith("North Ridge"));
        assertEquals("Barossa Hills Vineyards", chain.reverse.get(5).detail);

        // The forward list has three steps: case, shipment and customer.
        assertEquals(3, chain.forward.size());
        assertEquals("CASE-12-001", chain.forward.get(0).detail);
        assertTrue(chain.forward.get(1).detail.startsWith("SHP-2026-001"));
        assertEquals("Barossa Cellars Retail", chain.forward.get(2).detail);
    }

    @Test
    public void bottleCodeIsLookedUpExactly() {
        TraceabilityRepository trace = new TraceabilityRepository(db);
        Bottle found = get(cb -> trace.findBottleByCode("WF-MER-0001", cb));
        assertEquals("WF-MER-0001", found.code);
        // A prefix, a SQL LIKE wildcard and a lower-case code must each find nothing, so the
        // lookup compares the whole code literally and with case.
        for (String near : new String[] {"WF-MER-000", "WF-MER-%", "wf-mer-0001"}) {
            Bottle none = get(cb -> trace.findBottleByCode(near, cb));
            assertNull(near, none);
        }
    }

    @Test
    public void inAndOutChangeTheQuantityOutNotBelowZeroAndTransferMovesTheZone() {
        LogisticsRepository logistics = new LogisticsRepository(db);
        // The test needs at least two seeded zones.
        List<InventoryZone> zones = get(logistics::getZones);
        long zoneA = zones.get(0).id;
        long zoneB = zones.get(1).id;
        InventoryItem item = new InventoryItem();
        item.warehouseId = zones.get(0).warehouseId;
        item.zoneId = zoneA;
        item.code = "T-DATA-MOVE";
        item.quantity = 10.0;
        // The item starts with a quantity of 10 in zone A.
        write(done -> logistics.saveItem(item, done));

        // IN adds: 10 + 5 = 15, and the zone is unchanged.
        InventoryItem after = move(logistics, item.id, "IN", 5.0, null);
        assertEquals(15.0, after.quantity, 1e-9);
        assertEquals(Long.valueOf(zoneA), after.zoneId);
        // TRANSFER moves the item to zone B and keeps the quantity at 15.
        after = move(logistics, item.id, "TRANSFER", 3.0, zoneB);
        assertEquals(15.0, after.quantity, 1e-9);
        assertEquals(Long.valueOf(zoneB), after.zoneId);
        // OUT subtracts: 15 - 4 = 11.
        after = move(logistics, item.id, "OUT", 4.0, null);
        assertEquals(11.0, after.quantity, 1e-9);
        // An OUT of 50 from 11 stops at 0 rather than -39, and the zone stays B.
        after = move(logistics, item.id, "OUT", 50.0, null);
        assertEquals(0.0, after.quantity, 1e-9);
        assertEquals(Long.valueOf(zoneB), after.zoneId);

        // Deleting the item also deletes its movements (CASCADE).
        write(done -> logistics.deleteItem(item, done));
    }

    @Test
    public void batchThatABlendUsesCannotBeDeleted() {
        WineryRepository winery = new WineryRepository(db);
        LogisticsRepository logistics = new LogisticsRepository(db);
        WineBatch batch = new WineBatch();
        batch.code = "T-DATA-RESTRICT";
        write(done -> winery.saveBatch(batch, done));
        Blend blend = new Blend();
        blend.name = "T-DATA-RESTRICT";
        write(done -> logistics.saveBlend(blend, done));
        BlendComponent component = new BlendComponent();
        component.blendId = blend.id;
        component.batchId = batch.id;
        component.percentage = 100.0;
        // The component ties the blend to the batch at 100%.
        write(done -> logistics.saveBlendComponent(component, null, done));

        // The refused delete throws on the repository's thread and never calls back; the read
        // queued behind it on the same thread answers once the attempt is over.
        AtomicBoolean deleted = new AtomicBoolean();
        winery.deleteBatch(batch, () -> deleted.set(true));
        WineBatch kept = get(cb -> winery.getBatch(batch.id, cb));
        // settle is called before the flag is read, so any callback still queued would already
        // have run.
        TestSupport.settle();
        assertFalse(deleted.get());
        assertNotNull(kept);

        // Without the blend the batch goes.
        write(done -> logistics.deleteBlend(blend, done));
        // With the blend gone, the same delete succeeds and the load returns null.
        write(done -> winery.deleteBatch(batch, done));
        WineBatch gone = get(cb -> winery.getBatch(batch.id, cb));
        assertNull(gone);
    }

    /**
     * Saves one movement and returns the item as stored afterwards, so each check sees the
     * repository's own update of quantity and zone.
     */
    private static InventoryItem move(LogisticsRepository logistics, long itemId, String type, Double quantity,
            Long toZoneId) {
        InventoryMovement m = new InventoryMovement();
        m.itemId = itemId;
        m.type = type;
        m.quantity = quantity;
        m.toZoneId = toZoneId;
        write(done -> logistics.saveMovement(m, done));
        return get(cb -> logistics.getItem(itemId, cb));
    }
}
