/*
 * Provides asynchronous access to harvests and crushings, hub statistics for both, and lookups of
 * blocks, varieties and block variety history. Reads go through run, which posts a result to a
 * main-thread Consumer. Writes go through runWrite, which posts an optional completion Runnable.
 * Both share one single-thread executor, so work runs in submission order. Saves insert when id is
 * 0 and update otherwise, after filling derived data: a harvest copies its block's area and a
 * crushing recalculates its derived fields.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ProductionRepository {

    private final WineFlowDatabase db;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public ProductionRepository(WineFlowDatabase db) { this.db = db; }

    /**
     * If work throws, the callback is skipped and the exception is rethrown on the worker thread
     * wrapped in RuntimeException.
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
     * onDone is optional and is posted only after work returns without throwing.
     */
    private void runWrite(Runnable work, Runnable onDone) {
        executor.execute(() -> {
            work.run();
            if (onDone != null) main.post(onDone);
        });
    }

    public static class HarvestHubStats {
        public int harvests;
        public double totalTonnes;
        public double avgYieldTHa;
        public int blocksHarvested;
    }

    public static class CrushingHubStats {
        public int crushings;
        public double totalJuiceL;
        public double avgJuiceYieldLPerT;
        public int linkedHarvests;
    }

    public void getHarvestHubStats(Consumer<HarvestHubStats> cb) {
        run(() -> {
            HarvestHubStats s = new HarvestHubStats();
            s.harvests = db.harvestDao().count();
            // The totals and the average come from DAO aggregates; only the distinct-block count
            // is computed here.
            s.totalTonnes = db.harvestDao().totalWeightTonnes();
            s.avgYieldTHa = db.harvestDao().averageYieldTHa();
            List<Harvest> all = db.harvestDao().getAll();
            HashSet<Long> blocks = new HashSet<>();
            // The set keeps each block id once, so three harvests from two blocks give 2.
            for (Harvest h : all) blocks.add(h.blockId);
            s.blocksHarvested = blocks.size();
            return s;
        }, cb);
    }

    public void getCrushingHubStats(Consumer<CrushingHubStats> cb) {
        run(() -> {
            CrushingHubStats s = new CrushingHubStats();
            s.crushings = db.crushingDao().count();
            s.totalJuiceL = db.crushingDao().totalJuiceLitres();
            s.avgJuiceYieldLPerT = db.crushingDao().averageJuiceYieldLPerT();
            List<Crushing> all = db.crushingDao().getAll();
            HashSet<Long> harvests = new HashSet<>();
            // Counted the same way by harvest id, so crushings that share a harvest count once.
            for (Crushing c : all) harvests.add(c.harvestId);
            s.linkedHarvests = harvests.size();
            return s;
        }, cb);
    }

    // ---- Harvest CRUD ----

    public void getHarvests(Consumer<List<Harvest>> cb) {
        run(() -> db.harvestDao().getAll(), cb);
    }

    public void getHarvest(long id, Consumer<Harvest> cb) {
        run(() -> db.harvestDao().getById(id), cb);
    }

    public void saveHarvest(Harvest h, Runnable onDone) {
        runWrite(() -> {
            // Snapshot block area if not set
            if (h.areaHa == null) {
                // The block's area is copied at save time, so later changes to the block do not
                // alter this harvest. If the block is missing or has no area, areaHa stays null.
                Block b = db.blockDao().getById(h.blockId);
                if (b != null) h.areaHa = b.areaHa;
            }
            if (h.id == 0) h.id = db.harvestDao().insert(h);
            else db.harvestDao().update(h);
        }, onDone);
    }

    public void deleteHarvest(Harvest h, Runnable onDone) {
        runWrite(() -> db.harvestDao().delete(h), onDone);
    }

    // ---- Crushing CRUD ----

    public void getCrushings(Consumer<List<Crushing>> cb) {
        run(() -> db.crushingDao().getAll(), cb);
    }

    public void getCrushingsByHarvest(long harvestId, Consumer<List<Crushing>> cb) {
        run(() -> db.crushingDao().getByHarvest(harvestId), cb);
    }

    public void getCrushing(long id, Consumer<Crushing> cb) {
        run(() -> db.crushingDao().getById(id), cb);
    }

    public void saveCrushing(Crushing c, Runnable onDone) {
        runWrite(() -> {
            // Recalculated before insert or update so the stored derived values match the inputs
            // being saved.
            c.recalculateDerived();
            if (c.id == 0) c.id = db.crushingDao().insert(c);
            else db.crushingDao().update(c);
        }, onDone);
    }

    public void deleteCrushing(Crushing c, Runnable onDone) {
        runWrite(() -> db.crushingDao().delete(c), onDone);
    }

    // ---- Lookup helpers ----

    public void getBlocks(Consumer<List<Block>> cb) { run(() -> db.blockDao().getAll(), cb); }
    public void getBlock(long id, Consumer<Block> cb) { run(() -> db.blockDao().getById(id), cb); }
    public void getVarieties(Consumer<List<Variety>> cb) { run(() -> db.varietyDao().getAll(), cb); }
    public void getVariety(long id, Consumer<Variety> cb) { run(() -> db.varietyDao().getById(id), cb); }

    public void getCurrentVarietyId(long blockId, Consumer<Long> cb) {
        run(() -> {
            // Yields null when the block has no current variety entry, so callers must accept a
            // null Long.
            BlockVarietyHistory h = db.blockVarietyHistoryDao().getCurrentForBlock(blockId);
            return h == null ? null : h.varietyId;
        }, cb);
    }

    public void getHarvestLabel(long harvestId, Consumer<String> cb) {
        run(() -> {
            Harvest h = db.harvestDao().getById(harvestId);
            // A missing harvest gives a dash. A missing block or variety becomes "?", so the label
            // keeps its three-part shape, such as "<date> · <block> · ?".
            if (h == null) return "—";
            Block b = db.blockDao().getById(h.blockId);
            Variety v = db.varietyDao().getById(h.varietyId);
            String block = b == null ? "?" : b.name;
            String variety = v == null ? "?" : v.name;
            return FormUtilsSafe.date(h.date) + " · " + block + " · " + variety;
        }, cb);
    }

    static final class FormUtilsSafe {
        /**
         * Turns a null date into an empty string so the label never contains "null".
         */
        static String date(String s){ return s==null?"":s; }
    }
}
