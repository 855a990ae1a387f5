/*
 * Gives UI code asynchronous access to batches, tanks, barrels, cellar operations, lab analyses
 * and harvests, plus three dashboard summaries. Each public method wraps a DAO call from
 * WineFlowDatabase in a task for run or runWrite. Both queue the task on one shared single-thread
 * executor and hand the outcome to a main-thread Handler. Because tasks pass through one thread in
 * submission order, a save queued before a read is applied before that read runs. Every save
 * method chooses insert or update from the entity id, and after an insert it writes the new id
 * back into the object it was given.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Async data façade for the winery tables. Every operation runs on a
 * single background executor and the result is delivered on the main thread
 * via a {@link Consumer} callback.
 */
public class WineryRepository {

    /**
     * Source of every DAO used below; the repository neither opens nor closes it.
     */
    private final WineFlowDatabase db;
    /**
     * One worker thread for all reads and writes, so tasks run one at a time in the order they
     * were submitted and never touch the database concurrently from this repository.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread and only after their
     * background task has finished.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public WineryRepository(WineFlowDatabase db) {
        this.db = db;
    }

    /** Runs {@code task} off the main thread, then posts {@code onResult} back
     *  on the main thread. A failing task is rethrown as a RuntimeException
     *  on the executor thread. */
    private <T> void run(Callable<T> task, Consumer<T> onResult) {
        executor.execute(() -> {
            try {
                T result = task.call();
                // Null results, such as a lookup by an id with no row, reach onResult unchanged.
                main.post(() -> onResult.accept(result));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Writes don't return a value; onDone is optional. */
    private void runWrite(Runnable write, Runnable onDone) {
        // Unlike run, a throwing write is not wrapped: the exception escapes the executor task and
        // onDone is skipped.
        executor.execute(() -> {
            write.run();
            // onDone is posted only after the write has returned, so a caller may reload data
            // inside it and see the change.
            if (onDone != null) main.post(onDone);
        });
    }

    // --- KPI snapshots ---------------------------------------------------

    public static class BatchHubStats {
        /**
         * Total batch count, plus counts of batches whose status is exactly FERMENTING or READY.
         */
        public int batches, fermenting, ready;
        /**
         * Sum of batch volumes in litres, as reported by the batch DAO.
         */
        public double totalVolumeL;
    }

    public void getBatchHubStats(Consumer<BatchHubStats> onResult) {
        run(() -> {
            // Each figure comes from its own DAO query, run one after another on the executor
            // thread.
            BatchHubStats s = new BatchHubStats();
            s.batches       = db.wineBatchDao().count();
            s.fermenting    = db.wineBatchDao().countByStatus("FERMENTING");
            s.ready         = db.wineBatchDao().countByStatus("READY");
            s.totalVolumeL  = db.wineBatchDao().totalVolumeL();
            return s;
        }, onResult);
    }

    public static class CellarHubStats {
        /**
         * Row totals for tanks and barrels, how many of each are in use according to their DAO
         * counts, and the number of recorded cellar operations.
         */
        public int tanks, tanksOccupied, barrels, barrelsFilled, operations;
        public double tankOccupancyPct; // 0–100, total filled / total capacity
    }

    public void getCellarHubStats(Consumer<CellarHubStats> onResult) {
        run(() -> {
            CellarHubStats s = new CellarHubStats();
            s.tanks          = db.tankDao().count();
            s.tanksOccupied  = db.tankDao().countOccupied();
            s.barrels        = db.barrelDao().count();
            s.barrelsFilled  = db.barrelDao().countFilled();
            s.operations     = db.cellarOperationDao().count();
            double cap = db.tankDao().totalCapacityL();
            double fil = db.tankDao().totalFilledL();
            // Guards a zero total capacity, as with no tanks, which would otherwise give NaN or
            // Infinity; with 10000 L capacity and 7500 L filled this yields 75.0.
            s.tankOccupancyPct = cap > 0 ? (fil / cap) * 100 : 0;
            return s;
        }, onResult);
    }

    public static class LabHubStats {
        /**
         * thisMonth counts analyses whose date text starts with the current year and month;
         * batchesCovered counts distinct batch ids; latest is the most recent analysis date, null
         * when there is none.
         */
        public int analyses, batchesCovered, thisMonth;
        public String latest;
    }

    public void getLabHubStats(Consumer<LabHubStats> onResult) {
        run(() -> {
            LabHubStats s = new LabHubStats();
            // Loads every analysis once and derives all three figures in memory instead of running
            // separate count queries.
            List<LabAnalysis> all = db.labAnalysisDao().getAll();
            s.analyses = all.size();
            HashSet<Long> batches = new HashSet<>();
            // Locale.US keeps the year-month prefix in ASCII digits whatever the device locale, so
            // it can be compared by prefix with date text written in that form; the current date
            // is read once per call.
            String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.US)
                    .format(new Date());
            int month = 0;
            for (LabAnalysis a : all) {
                // The set keeps each batch id once, so several analyses of one batch count as a
                // single covered batch.
                batches.add(a.batchId);
                // Analyses with a null date still count toward analyses and batchesCovered, but
                // never toward thisMonth.
                if (a.date != null && a.date.startsWith(thisMonth)) month++;
            }
            s.batchesCovered = batches.size();
            s.thisMonth = month;
            // getAll is ordered by date, newest first.
            if (!all.isEmpty()) s.latest = all.get(0).date;
            return s;
        }, onResult);
    }

    // --- Wine batches ----------------------------------------------------

    public void getBatches(Consumer<List<WineBatch>> onResult) {
        run(() -> db.wineBatchDao().getAll(), onResult);
    }

    public void getBatch(long id, Consumer<WineBatch> onResult) {
        run(() -> db.wineBatchDao().getById(id), onResult);
    }

    /** Insert when id == 0, update otherwise. */
    public void saveBatch(WineBatch batch, Runnable onDone) {
        runWrite(() -> {
            // Zero marks an unsaved entity. The id returned by insert is written back into the
            // caller's object, so saving the same object again updates that row instead of
            // inserting a duplicate.
            if (batch.id == 0) batch.id = db.wineBatchDao().insert(batch);
            else db.wineBatchDao().update(batch);
        }, onDone);
    }

    public void deleteBatch(WineBatch batch, Runnable onDone) {
        runWrite(() -> db.wineBatchDao().delete(batch), onDone);
    }

    // --- Tanks -----------------------------------------------------------

    public void getTanks(Consumer<List<Tank>> onResult) {
        run(() -> db.tankDao().getAll(), onResult);
    }

    public void getTank(long id, Consumer<Tank> onResult) {
        run(() -> db.tankDao().getById(id), onResult);
    }

    public void saveTank(Tank tank, Runnable onDone) {
        runWrite(() -> {
            // Same insert-or-update rule as saveBatch, keyed on tank.id being zero.
            if (tank.id == 0) tank.id = db.tankDao().insert(tank);
            else db.tankDao().update(tank);
        }, onDone);
    }

    public void deleteTank(Tank tank, Runnable onDone) {
        runWrite(() -> db.tankDao().delete(tank), onDone);
    }

    // --- Barrels ---------------------------------------------------------

    public void getBarrels(Consumer<List<Barrel>> onResult) {
        run(() -> db.barrelDao().getAll(), onResult);
    }

    public void getBarrel(long id, Consumer<Barrel> onResult) {
        run(() -> db.barrelDao().getById(id), onResult);
    }

    public void saveBarrel(Barrel barrel, Runnable onDone) {
        runWrite(() -> {
            // The insert binds id 0 as NULL so SQLite picks the new id; BarrelDao returns that id
            // and it is stored back on barrel.
            if (barrel.id == 0) barrel.id = db.barrelDao().insert(barrel);
            else db.barrelDao().update(barrel);
        }, onDone);
    }

    public void deleteBarrel(Barrel barrel, Runnable onDone) {
        // BarrelDao deletes by id alone, so only barrel.id needs to be set; an id with no row
        // deletes nothing, and onDone still runs.
        runWrite(() -> db.barrelDao().delete(barrel), onDone);
    }

    // --- Cellar operations -------------------------------------------------

    public void getCellarOperations(Consumer<List<CellarOperation>> onResult) {
        run(() -> db.cellarOperationDao().getAll(), onResult);
    }

    public void getCellarOperationsByBatch(long batchId, Consumer<List<CellarOperation>> onResult) {
        // Only operations whose batch matches batchId are returned, filtered by the cellar
        // operation DAO query.
        run(() -> db.cellarOperationDao().getByBatch(batchId), onResult);
    }

    public void getCellarOperation(long id, Consumer<CellarOperation> onResult) {
        run(() -> db.cellarOperationDao().getById(id), onResult);
    }

    public void saveCellarOperation(CellarOperation op, Runnable onDone) {
        runWrite(() -> {
            // Same id-zero insert-or-update rule as the other saves.
            if (op.id == 0) op.id = db.cellarOperationDao().insert(op);
            else db.cellarOperationDao().update(op);
        }, onDone);
    }

    public void deleteCellarOperation(CellarOperation op, Runnable onDone) {
        runWrite(() -> db.cellarOperationDao().delete(op), onDone);
    }

    // --- Lab analyses ------------------------------------------------------

    public void getAnalyses(Consumer<List<LabAnalysis>> onResult) {
        run(() -> db.labAnalysisDao().getAll(), onResult);
    }

    public void getAnalysesByBatch(long batchId, Consumer<List<LabAnalysis>> onResult) {
        run(() -> db.labAnalysisDao().getByBatch(batchId), onResult);
    }

    public void getAnalysis(long id, Consumer<LabAnalysis> onResult) {
        run(() -> db.labAnalysisDao().getById(id), onResult);
    }

    public void saveAnalysis(LabAnalysis analysis, Runnable onDone) {
        runWrite(() -> {
            // Same id-zero insert-or-update rule; the new id lands in analysis.id before onDone is
            // posted.
            if (analysis.id == 0) analysis.id = db.labAnalysisDao().insert(analysis);
            else db.labAnalysisDao().update(analysis);
        }, onDone);
    }

    public void deleteAnalysis(LabAnalysis analysis, Runnable onDone) {
        runWrite(() -> db.labAnalysisDao().delete(analysis), onDone);
    }

    // --- Harvests (read-only) ----------------------------------------------

    public void getHarvests(Consumer<List<Harvest>> onResult) {
        run(() -> db.harvestDao().getAll(), onResult);
    }

    public void getHarvest(long id, Consumer<Harvest> onResult) {
        run(() -> db.harvestDao().getById(id), onResult);
    }
}
