/*
 * Provides asynchronous reads and writes for blends and their components, bottle runs, warehouses,
 * zones, inventory items and inventory movements, plus aggregate counts for three hub screens.
 * Reads go through run, which delivers a result to a Consumer on the main thread. Writes go
 * through runWrite, which posts an optional completion Runnable. Both share one single-thread
 * executor, so a read queued after a write on the same repository sees that write. Saves choose
 * insert or update from id == 0 and write the generated id back into the passed object; component
 * volume, bottle count and, for new movements, the item's zone and quantity are derived during the
 * save.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class LogisticsRepository {

    private final WineFlowDatabase db;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public LogisticsRepository(WineFlowDatabase db) { this.db = db; }

    /**
     * The result is posted to the main looper. An exception from work is wrapped in
     * RuntimeException on the worker thread, and the callback never runs.
     */
    private <T> void run(Callable<T> work, Consumer<T> callback) {
        executor.execute(() -> {
            try {
                T result = work.call();
                main.post(() -> callback.accept(result));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Completion-only variant for writes, and onDone may be null. onDone is posted only if work
     * returns normally, so a failed write gives the caller no signal on the main thread.
     */
    private void runWrite(Runnable work, Runnable onDone) {
        executor.execute(() -> {
            work.run();
            if (onDone != null) main.post(onDone);
        });
    }

    // ------------------------------------------------------------------
    // Hub stats
    // ------------------------------------------------------------------

    public static class BlendHubStats {
        public int blends;
        /** Sum of component volumes across every blend. */
        public double totalVolumeL;
        public int components;
    }

    public static class PackagingHubStats {
        public int runs;
        public int bottles;
        public double volumeL;
    }

    public static class InventoryHubStats {
        public int warehouses;
        public int zones;
        public int items;
        public int movements;
    }

    public void getBlendHubStats(Consumer<BlendHubStats> cb) {
        run(() -> {
            BlendHubStats s = new BlendHubStats();
            s.blends = db.blendDao().count();
            double vol = 0;
            int comps = 0;
            // Each blend costs two component queries: one for the volume sum and one that loads
            // the whole list just to count it. Cost therefore grows with the number of blends.
            for (Blend b : db.blendDao().getAll()) {
                vol += db.blendComponentDao().sumVolume(b.id);
                comps += db.blendComponentDao().getByBlend(b.id).size();
            }
            s.totalVolumeL = vol;
            s.components = comps;
            return s;
        }, cb);
    }

    public void getPackagingHubStats(Consumer<PackagingHubStats> cb) {
        run(() -> {
            PackagingHubStats s = new PackagingHubStats();
            s.runs = db.bottleRunDao().count();
            s.bottles = db.bottleRunDao().totalBottles();
            s.volumeL = db.bottleRunDao().totalVolumeL();
            return s;
        }, cb);
    }

    /**
     * Four independent whole-table counts with no filtering by warehouse.
     */
    public void getInventoryHubStats(Consumer<InventoryHubStats> cb) {
        run(() -> {
            InventoryHubStats s = new InventoryHubStats();
            s.warehouses = db.warehouseDao().count();
            s.zones = db.inventoryZoneDao().count();
            s.items = db.inventoryItemDao().count();
            s.movements = db.inventoryMovementDao().count();
            return s;
        }, cb);
    }

    // ------------------------------------------------------------------
    // Blends
    // ------------------------------------------------------------------

    public void getBlends(Consumer<List<Blend>> cb) {
        run(() -> db.blendDao().getAll(), cb);
    }

    public void getBlend(long id, Consumer<Blend> cb) {
        run(() -> db.blendDao().getById(id), cb);
    }

    public void saveBlend(Blend b, Runnable onDone) {
        runWrite(() -> {
            // An id of 0 marks an unsaved blend. The id returned by insert is written back into b,
            // so saving the same object again updates it instead of inserting a duplicate. The
            // other save methods here follow the same rule.
            if (b.id == 0) b.id = db.blendDao().insert(b);
            else db.blendDao().update(b);
        }, onDone);
    }

    public void deleteBlend(Blend b, Runnable onDone) {
        runWrite(() -> db.blendDao().delete(b), onDone);
    }

    // ------------------------------------------------------------------
    // Blend components
    // ------------------------------------------------------------------

    public void getBlendComponents(long blendId, Consumer<List<BlendComponent>> cb) {
        run(() -> db.blendComponentDao().getByBlend(blendId), cb);
    }

    public void getBlendComponent(long id, Consumer<BlendComponent> cb) {
        run(() -> db.blendComponentDao().getById(id), cb);
    }

    /** Returns {sumPercentage, sumVolume} for the given blend id. */
    public void getBlendTotals(long blendId, Consumer<double[]> cb) {
        // Both sums run in the same background task and reach the callback together.
        run(() -> new double[]{
                db.blendComponentDao().sumPercentage(blendId),
                db.blendComponentDao().sumVolume(blendId)
        }, cb);
    }

    /** Saves a single component. Recomputes its volumeL from percentage and the blend's target volume. */
    public void saveBlendComponent(BlendComponent c, Double blendTargetVolumeL, Runnable onDone) {
        runWrite(() -> {
            // When either the percentage or the target volume is null, the component's existing
            // volumeL is kept. For example, a target of 1000 L at 35% gives 1000 * 35 / 100 = 350
            // L.
            if (c.percentage != null && blendTargetVolumeL != null) {
                c.volumeL = blendTargetVolumeL * c.percentage / 100.0;
            }
            if (c.id == 0) c.id = db.blendComponentDao().insert(c);
            else db.blendComponentDao().update(c);
        }, onDone);
    }

    public void deleteBlendComponent(BlendComponent c, Runnable onDone) {
        runWrite(() -> db.blendComponentDao().delete(c), onDone);
    }

    // ------------------------------------------------------------------
    // Bottle runs
    // ------------------------------------------------------------------

    public void getBottleRuns(Consumer<List<BottleRun>> cb) {
        run(() -> db.bottleRunDao().getAll(), cb);
    }

    public void getBottleRun(long id, Consumer<BottleRun> cb) {
        run(() -> db.bottleRunDao().getById(id), cb);
    }

    public void saveBottleRun(BottleRun r, Runnable onDone) {
        runWrite(() -> {
            // computeBottles supplies bottlesProduced when it can. A null result leaves the value
            // the run already carries, so a manually entered count survives.
            Integer computed = r.computeBottles();
            if (computed != null) r.bottlesProduced = computed;
            if (r.id == 0) r.id = db.bottleRunDao().insert(r);
            else db.bottleRunDao().update(r);
        }, onDone);
    }

    public void deleteBottleRun(BottleRun r, Runnable onDone) {
        runWrite(() -> db.bottleRunDao().delete(r), onDone);
    }

    // ------------------------------------------------------------------
    // Warehouses
    // ------------------------------------------------------------------

    public void getWarehouses(Consumer<List<Warehouse>> cb) {
        run(() -> db.warehouseDao().getAll(), cb);
    }

    public void getWarehouse(long id, Consumer<Warehouse> cb) {
        run(() -> db.warehouseDao().getById(id), cb);
    }

    public void saveWarehouse(Warehouse w, Runnable onDone) {
        runWrite(() -> {
            if (w.id == 0) w.id = db.warehouseDao().insert(w);
            else db.warehouseDao().update(w);
        }, onDone);
    }

    public void deleteWarehouse(Warehouse w, Runnable onDone) {
        runWrite(() -> db.warehouseDao().delete(w), onDone);
    }

    // ------------------------------------------------------------------
    // Zones
    // ------------------------------------------------------------------

    public void getZones(Consumer<List<InventoryZone>> cb) {
        run(() -> db.inventoryZoneDao().getAll(), cb);
    }

    public void getZonesByWarehouse(long warehouseId, Consumer<List<InventoryZone>> cb) {
        // Restricts the result to one warehouse's zones, whereas getZones returns every zone.
        run(() -> db.inventoryZoneDao().getByWarehouse(warehouseId), cb);
    }

    public void getZone(long id, Consumer<InventoryZone> cb) {
        run(() -> db.inventoryZoneDao().getById(id), cb);
    }

    public void saveZone(InventoryZone z, Runnable onDone) {
        runWrite(() -> {
            if (z.id == 0) z.id = db.inventoryZoneDao().insert(z);
            else db.inventoryZoneDao().update(z);
        }, onDone);
    }

    public void deleteZone(InventoryZone z, Runnable onDone) {
        runWrite(() -> db.inventoryZoneDao().delete(z), onDone);
    }

    // ------------------------------------------------------------------
    // Items
    // ------------------------------------------------------------------

    public void getItems(Consumer<List<InventoryItem>> cb) {
        run(() -> db.inventoryItemDao().getAll(), cb);
    }

    public void getItem(long id, Consumer<InventoryItem> cb) {
        run(() -> db.inventoryItemDao().getById(id), cb);
    }

    public void saveItem(InventoryItem i, Runnable onDone) {
        runWrite(() -> {
            if (i.id == 0) i.id = db.inventoryItemDao().insert(i);
            else db.inventoryItemDao().update(i);
        }, onDone);
    }

    public void deleteItem(InventoryItem i, Runnable onDone) {
        runWrite(() -> db.inventoryItemDao().delete(i), onDone);
    }

    // ------------------------------------------------------------------
    // Movements — also updates the item's zone/quantity side effects.
    // ------------------------------------------------------------------

    public void getMovements(Consumer<List<InventoryMovement>> cb) {
        run(() -> db.inventoryMovementDao().getAll(), cb);
    }

    public void getMovementsByItem(long itemId, Consumer<List<InventoryMovement>> cb) {
        run(() -> db.inventoryMovementDao().getByItem(itemId), cb);
    }

    public void getMovement(long id, Consumer<InventoryMovement> cb) {
        run(() -> db.inventoryMovementDao().getById(id), cb);
    }

    /** Saves a movement and applies its side effects to the parent item's zone/quantity. */
    public void saveMovement(InventoryMovement m, Runnable onDone) {
        runWrite(() -> {
            // isNew must be read before the insert, because insert replaces m.id with the
            // generated id.
            boolean isNew = (m.id == 0);
            if (isNew) m.id = db.inventoryMovementDao().insert(m);
            else db.inventoryMovementDao().update(m);
            // Apply the side effect only on insert — edits don't re-apply it.
            if (!isNew) return;
            // The item is reloaded from the database rather than taken from the caller, so its
            // stored quantity is the base. A movement for an item that no longer exists is saved
            // without side effects.
            InventoryItem item = db.inventoryItemDao().getById(m.itemId);
            if (item == null) return;
            // Only TRANSFER and IN movements with a destination zone relocate the item. OUT and
            // other types, or a null toZoneId, leave zoneId unchanged.
            if ("TRANSFER".equals(m.type) && m.toZoneId != null) {
                item.zoneId = m.toZoneId;
            } else if ("IN".equals(m.type) && m.toZoneId != null) {
                item.zoneId = m.toZoneId;
            }
            if (m.quantity != null) {
                // A null item quantity counts as 0. IN adds and OUT subtracts but never goes below
                // zero, so stock 10 with OUT 15 ends at 0, not -5. TRANSFER changes the zone only,
                // not the quantity.
                double cur = item.quantity == null ? 0 : item.quantity;
                if ("IN".equals(m.type)) item.quantity = cur + m.quantity;
                else if ("OUT".equals(m.type)) item.quantity = Math.max(0, cur - m.quantity);
            }
            // The item is written back even when nothing changed, for example after a TRANSFER
            // without a destination.
            db.inventoryItemDao().update(item);
        }, onDone);
    }

    public void deleteMovement(InventoryMovement m, Runnable onDone) {
        // Removes only the movement row. The item's quantity and zone keep the effects applied
        // when the movement was inserted.
        runWrite(() -> db.inventoryMovementDao().delete(m), onDone);
    }

    public void getBatches(Consumer<List<WineBatch>> cb) {
        // Read-only batch list offered alongside the logistics data; this class has no batch
        // write.
        run(() -> db.wineBatchDao().getAll(), cb);
    }
}
