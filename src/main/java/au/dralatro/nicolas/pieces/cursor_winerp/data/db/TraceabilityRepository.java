/*
 * Gives screens asynchronous access to bottles, bottling runs, shipments and customers, and
 * assembles a bottle's traceability chain. Each public method hands its work to one background
 * thread through run or runWrite, then posts the outcome to the main looper, so callbacks run on
 * the UI thread. The executor is single-threaded, so tasks from one instance run in the order they
 * were submitted, and a save followed by a read sees the saved row. buildChain follows foreign
 * keys from the bottle back towards its grower and forward to its customer, and stops a branch at
 * the first record it cannot find.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/** Async façade for the Traceability hub. */
public class TraceabilityRepository {
    private final WineFlowDatabase db;
    /**
     * One worker thread per instance, so reads and writes queued here never overlap;
     * VineyardRepository has a separate thread of its own.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public TraceabilityRepository(WineFlowDatabase db) { this.db = db; }

    /**
     * Runs task on the worker and posts its result, null included, to onResult on the main thread,
     * so onResult must be non-null. If task throws, the exception is wrapped in RuntimeException
     * and rethrown on the worker, and onResult is never called.
     */
    private <T> void run(Callable<T> task, Consumer<T> onResult) {
        executor.execute(() -> {
            try { T r = task.call(); main.post(() -> onResult.accept(r)); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * The same pattern for writes that return nothing. onDone may be null to skip the callback,
     * and it is posted only after task returns normally.
     */
    private void runWrite(Runnable task, Runnable onDone) {
        executor.execute(() -> { task.run(); if (onDone != null) main.post(onDone); });
    }

    // --- Hub stats ---
    public void getHubStats(Consumer<HubStats> onResult) {
        // The four counts are separate queries, but no other task from this repository can run
        // between them because they share the one worker.
        run(() -> {
            HubStats s = new HubStats();
            s.bottles = db.bottleDao().count();
            s.shipments = db.shipmentDao().count();
            s.customers = db.customerDao().count();
            s.runs = db.bottleRunDao().count();
            return s;
        }, onResult);
    }

    // --- Customers ---
    public void getCustomers(Consumer<List<Customer>> onResult) { run(() -> db.customerDao().getAll(), onResult); }
    public void getCustomer(long id, Consumer<Customer> onResult) { run(() -> db.customerDao().getById(id), onResult); }
    /**
     * An id of 0 marks a new customer. The id returned by insert is written back into the passed
     * object before onDone runs, so saving the same object again updates the row instead of
     * inserting a duplicate.
     */
    public void saveCustomer(Customer customer, Runnable onDone) {
        runWrite(() -> {
            if (customer.id == 0) customer.id = db.customerDao().insert(customer);
            else db.customerDao().update(customer);
        }, onDone);
    }
    public void deleteCustomer(Customer customer, Runnable onDone) { runWrite(() -> db.customerDao().delete(customer), onDone); }

    // --- Shipments ---
    public void getShipments(Consumer<List<Shipment>> onResult) { run(() -> db.shipmentDao().getAll(), onResult); }
    public void getShipment(long id, Consumer<Shipment> onResult) { run(() -> db.shipmentDao().getById(id), onResult); }
    public void saveShipment(Shipment shipment, Runnable onDone) {
        runWrite(() -> {
            // Same insert-or-update rule as saveCustomer, keyed on id == 0.
            if (shipment.id == 0) shipment.id = db.shipmentDao().insert(shipment);
            else db.shipmentDao().update(shipment);
        }, onDone);
    }
    public void deleteShipment(Shipment shipment, Runnable onDone) { runWrite(() -> db.shipmentDao().delete(shipment), onDone); }

    // --- Traced bottles ---
    public void getBottles(Consumer<List<Bottle>> onResult) { run(() -> db.bottleDao().getAll(), onResult); }
    public void getBottle(long id, Consumer<Bottle> onResult) { run(() -> db.bottleDao().getById(id), onResult); }

    /** Looks up a bottle by its code. */
    public void findBottleByCode(String code, Consumer<Bottle> onResult) { run(() -> db.bottleDao().getByCode(code), onResult); }

    public void saveBottle(Bottle bottle, Runnable onDone) {
        runWrite(() -> {
            // Same rule again: a bottle with id 0 is inserted and receives its generated id.
            if (bottle.id == 0) bottle.id = db.bottleDao().insert(bottle);
            else db.bottleDao().update(bottle);
        }, onDone);
    }

    public void deleteBottle(Bottle bottle, Runnable onDone) { runWrite(() -> db.bottleDao().delete(bottle), onDone); }

    public void getBottleRuns(Consumer<List<BottleRun>> onResult) { run(() -> db.bottleRunDao().getAll(), onResult); }

    // --- Chain navigation ---
    /** One hop in the chain: which entity kind + display text. */
    public static class ChainStep {
        /**
         * Kind tag taken from the fixed strings in buildChain, such as BATCH or CUSTOMER.
         */
        public final String title;
        /**
         * Readable summary of the entity's fields, with the parts joined by " · ".
         */
        public final String detail;
        public ChainStep(String title, String detail) { this.title = title; this.detail = detail; }
    }

    /** The full two-directional chain resolved from a bottle: bottle → run → batch → harvest → block → parcel → grower (reverse)
     *  and case → shipment → customer (forward). */
    public static class TraceChain {
        /**
         * Null when no bottle has the requested id, and both lists then stay empty.
         */
        public Bottle bottle;
        public List<ChainStep> reverse = new ArrayList<ChainStep>();   // bottle → origin, closest first
        public List<ChainStep> forward = new ArrayList<ChainStep>();   // bottle/case → customer
    }

    /** Resolves the chain for a bottle. Pure reads. */
    public void buildChain(long bottleId, Consumer<TraceChain> onResult) {
        // Each lookup depends on the one before it. A missing run, batch, harvest, block or parcel
        // ends the reverse walk there, so reverse holds from zero to six steps. For example, a
        // batch whose harvestId is null yields only BOTTLE_RUN followed by BATCH.
        run(() -> {
            TraceChain chain = new TraceChain();
            Bottle bottle = db.bottleDao().getById(bottleId);
            chain.bottle = bottle;
            if (bottle == null) return chain;

            // Reverse: bottle → bottling run → batch → harvest → block → parcel → grower
            BottleRun run = db.bottleRunDao().getById(bottle.bottleRunId);
            if (run != null) {
                // A null date or label becomes empty text, and the bottle count is appended only
                // when present. For example, label Reserve with 600 bottles produced ends in
                // "Reserve · 600 bt".
                chain.reverse.add(new ChainStep("BOTTLE_RUN", (run.date != null ? run.date : "") + " · "
                        + (run.label != null ? run.label : "") + (run.bottlesProduced != null ? " · " + run.bottlesProduced + " bt" : "")));
                WineBatch batch = db.wineBatchDao().getById(run.batchId);
                if (batch != null) {
                    chain.reverse.add(new ChainStep("BATCH", batch.code + (batch.vintage != null ? " · " + batch.vintage : "")
                            + (batch.status != null ? " · " + batch.status : "")));
                    // harvestId is nullable, so a batch not tied to a harvest ends the reverse
                    // chain at BATCH.
                    if (batch.harvestId != null) {
                        Harvest harvest = db.harvestDao().getById(batch.harvestId);
                        if (harvest != null) {
                            // yieldPerHa may return null, and the yield part is then dropped.
                            // Otherwise it is shown to one decimal, so 8.04 becomes "8.0 t/ha",
                            // using the default locale's decimal separator.
                            Double ty = harvest.yieldPerHa();
                            chain.reverse.add(new ChainStep("HARVEST", (harvest.date != null ? harvest.date : "")
                                    + (ty != null ? " · " + String.format("%.1f t/ha", ty) : "")));
                            Block block = db.blockDao().getById(harvest.blockId);
                            if (block != null) {
                                chain.reverse.add(new ChainStep("BLOCK", block.name + (block.areaHa != null ? " · " + block.areaHa + " ha" : "")));
                                Parcel parcel = db.parcelDao().getById(block.parcelId);
                                if (parcel != null) {
                                    chain.reverse.add(new ChainStep("PARCEL", parcel.name + (parcel.areaHa != null ? " · " + parcel.areaHa + " ha" : "")));
                                    // A parcel with no grower ends the reverse list at PARCEL.
                                    if (parcel.growerId != null) {
                                        Grower grower = db.growerDao().getById(parcel.growerId);
                                        if (grower != null) chain.reverse.add(new ChainStep("GROWER", grower.name));
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Forward: case → shipment → customer
            if (bottle.caseCode != null && !bottle.caseCode.isEmpty()) {
                // CASE is added for any non-empty case code, whether or not the bottle has a
                // shipment, so forward can hold a case with no shipment after it.
                chain.forward.add(new ChainStep("CASE", bottle.caseCode));
            }
            // The customer is reached only through the shipment, so a bottle with no shipment gets
            // no CUSTOMER step.
            if (bottle.shipmentId != null) {
                Shipment shipment = db.shipmentDao().getById(bottle.shipmentId);
                if (shipment != null) {
                    // Null parts are skipped along with their separator. For example, reference
                    // SH-1 with no date and pallet P7 gives "SH-1 · P7".
                    chain.forward.add(new ChainStep("SHIPMENT", (shipment.reference != null ? shipment.reference : "")
                            + (shipment.date != null ? " · " + shipment.date : "") + (shipment.palletCode != null ? " · " + shipment.palletCode : "")));
                    Customer customer = db.customerDao().getById(shipment.customerId);
                    if (customer != null) chain.forward.add(new ChainStep("CUSTOMER", customer.name));
                }
            }
            return chain;
        }, onResult);
    }

    /**
     * Counts filled in by getHubStats; each stays 0 until that task sets it.
     */
    public static class HubStats { public int bottles, shipments, customers, runs; }
}
