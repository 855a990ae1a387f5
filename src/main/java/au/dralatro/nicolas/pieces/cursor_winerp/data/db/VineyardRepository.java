/*
 * Gives vineyard screens asynchronous create, read, update and delete access to growers,
 * varieties, parcels, blocks, block variety history and vineyard operations, plus hub counters and
 * a current-variety lookup. Work runs on a single background thread owned by the instance, and
 * results are posted to the main looper so callbacks can touch views. Saves treat id 0 as a new
 * row and copy the generated id back into the passed object. Parcel and block saves also recompute
 * the derived area units before writing.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Async façade over the Vineyard DAOs.
 * Runs Room off the main thread and marshals results back to a Handler.
 */
public class VineyardRepository {
    private final WineFlowDatabase db;
    /**
     * A single worker, so tasks of this repository run one at a time in submission order,
     * separately from TraceabilityRepository's worker.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public VineyardRepository(WineFlowDatabase db) { this.db = db; }

    /**
     * An exception from task is wrapped and rethrown on the worker thread, so onResult is skipped.
     * A null result is still delivered.
     */
    private <T> void run(Callable<T> task, Consumer<T> onResult) {
        executor.execute(() -> {
            try {
                T r = task.call();
                main.post(() -> onResult.accept(r));
            } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * onDone may be null, and it is posted only if task completes without throwing.
     */
    private void runWrite(Runnable task, Runnable onDone) {
        executor.execute(() -> { task.run(); if (onDone != null) main.post(onDone); });
    }

    // --- Hub stats (live counters) ---
    public void getHubStats(Consumer<HubStats> onResult) {
        // The five counts and the area total are separate queries. Because they share this
        // repository's worker, none of its own writes can land between them.
        run(() -> {
            HubStats s = new HubStats();
            s.growers = db.growerDao().count();
            s.parcels = db.parcelDao().count();
            s.blocks = db.blockDao().count();
            s.varieties = db.varietyDao().count();
            s.operations = db.vineyardOperationDao().count();
            // The area total comes from the parcel DAO, so block areas play no part in it.
            s.totalAreaHa = db.parcelDao().totalAreaHa();
            return s;
        }, onResult);
    }

    // --- Growers ---
    public void getGrowers(Consumer<List<Grower>> onResult) { run(() -> db.growerDao().getAll(), onResult); }
    public void getGrower(long id, Consumer<Grower> onResult) { run(() -> db.growerDao().getById(id), onResult); }
    public void saveGrower(Grower grower, Runnable onDone) {
        runWrite(() -> {
            // insert returns the new id, which is stored on grower, so a second save of the same
            // object becomes an update.
            if (grower.id == 0) grower.id = db.growerDao().insert(grower);
            else db.growerDao().update(grower);
        }, onDone);
    }
    public void deleteGrower(Grower grower, Runnable onDone) { runWrite(() -> db.growerDao().delete(grower), onDone); }

    // --- Varieties ---
    public void getVarieties(Consumer<List<Variety>> onResult) { run(() -> db.varietyDao().getAll(), onResult); }
    public void getVariety(long id, Consumer<Variety> onResult) { run(() -> db.varietyDao().getById(id), onResult); }
    public void saveVariety(Variety variety, Runnable onDone) {
        runWrite(() -> {
            if (variety.id == 0) variety.id = db.varietyDao().insert(variety);
            else db.varietyDao().update(variety);
        }, onDone);
    }
    public void deleteVariety(Variety variety, Runnable onDone) { runWrite(() -> db.varietyDao().delete(variety), onDone); }

    // --- Parcels ---
    public void getParcels(Consumer<List<Parcel>> onResult) { run(() -> db.parcelDao().getAll(), onResult); }
    public void getParcel(long id, Consumer<Parcel> onResult) { run(() -> db.parcelDao().getById(id), onResult); }
    public void saveParcel(Parcel parcel, Runnable onDone) {
        runWrite(() -> {
            // Acres and square metres are derived from hectares on every save, e.g. 2.0 ha gives
            // 4.9421 ac and 20000 m². With areaHa null, they are cleared too.
            if (parcel.areaHa != null) { parcel.areaAcres = parcel.areaHa * 2.47105; parcel.areaM2 = parcel.areaHa * 10000; }
            else { parcel.areaAcres = null; parcel.areaM2 = null; }
            // The area units are set before the write, so the inserted or updated row carries
            // them.
            if (parcel.id == 0) parcel.id = db.parcelDao().insert(parcel);
            else db.parcelDao().update(parcel);
        }, onDone);
    }
    public void deleteParcel(Parcel parcel, Runnable onDone) { runWrite(() -> db.parcelDao().delete(parcel), onDone); }

    // --- Blocks ---
    public void getBlocks(Consumer<List<Block>> onResult) { run(() -> db.blockDao().getAll(), onResult); }
    /**
     * The parcel filter is applied in the DAO's query, not here.
     */
    public void getBlocksByParcel(long parcelId, Consumer<List<Block>> onResult) { run(() -> db.blockDao().getByParcel(parcelId), onResult); }
    public void getBlock(long id, Consumer<Block> onResult) { run(() -> db.blockDao().getById(id), onResult); }
    public void saveBlock(Block block, Runnable onDone) {
        runWrite(() -> {
            // Same conversion as for parcels: 0.5 ha gives 1.235525 ac and 5000 m², and a null
            // areaHa clears both.
            if (block.areaHa != null) { block.areaAcres = block.areaHa * 2.47105; block.areaM2 = block.areaHa * 10000; }
            else { block.areaAcres = null; block.areaM2 = null; }
            if (block.id == 0) block.id = db.blockDao().insert(block);
            else db.blockDao().update(block);
        }, onDone);
    }
    public void deleteBlock(Block block, Runnable onDone) { runWrite(() -> db.blockDao().delete(block), onDone); }

    // --- Block variety history ---
    public void getHistoryForBlock(long blockId, Consumer<List<BlockVarietyHistory>> onResult) {
        run(() -> db.blockVarietyHistoryDao().getByBlock(blockId), onResult);
    }
    public void getHistory(long id, Consumer<BlockVarietyHistory> onResult) {
        run(() -> db.blockVarietyHistoryDao().getById(id), onResult);
    }
    public void saveHistory(BlockVarietyHistory history, Runnable onDone) {
        runWrite(() -> {
            // Same id == 0 insert-or-update rule as the other saves.
            if (history.id == 0) history.id = db.blockVarietyHistoryDao().insert(history);
            else db.blockVarietyHistoryDao().update(history);
        }, onDone);
    }
    public void deleteHistory(BlockVarietyHistory history, Runnable onDone) {
        runWrite(() -> db.blockVarietyHistoryDao().delete(history), onDone);
    }

    // --- Vineyard operations ---
    public void getOperations(Consumer<List<VineyardOperation>> onResult) { run(() -> db.vineyardOperationDao().getAll(), onResult); }
    public void getOperationsByBlock(long blockId, Consumer<List<VineyardOperation>> onResult) {
        run(() -> db.vineyardOperationDao().getByBlock(blockId), onResult);
    }
    public void getOperation(long id, Consumer<VineyardOperation> onResult) { run(() -> db.vineyardOperationDao().getById(id), onResult); }
    public void saveOperation(VineyardOperation operation, Runnable onDone) {
        runWrite(() -> {
            if (operation.id == 0) operation.id = db.vineyardOperationDao().insert(operation);
            else db.vineyardOperationDao().update(operation);
        }, onDone);
    }
    public void deleteOperation(VineyardOperation operation, Runnable onDone) {
        runWrite(() -> db.vineyardOperationDao().delete(operation), onDone);
    }

    // --- Join helper: current variety for a block → display name ---
    public void getCurrentVarietyName(long blockId, Consumer<String> onResult) {
        // getCurrentForBlock decides which history row counts as current. The placeholder "—" is
        // returned when there is no such row, or when its variety id matches no variety.
        run(() -> {
            BlockVarietyHistory h = db.blockVarietyHistoryDao().getCurrentForBlock(blockId);
            if (h == null) return "—";
            Variety v = db.varietyDao().getById(h.varietyId);
            return v != null ? v.name : "—";
        }, onResult);
    }

    /** Simple aggregate carrier for the vineyard hub tiles. */
    public static class HubStats {
        /**
         * Tile counters, each 0 until getHubStats fills it.
         */
        public int growers, parcels, blocks, varieties, operations;
        public double totalAreaHa;
    }
}
