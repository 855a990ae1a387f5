/*
 * Builds read-only summaries for a dashboard and for vineyard and cellar list views. It queries
 * several DAOs of WineFlowDatabase and aggregates the results in memory. Each public method hands
 * its query to run, which executes it on this repository's single background thread and delivers
 * the result to a callback on the Android main thread. Calls are processed one at a time in
 * submission order, and callers receive results asynchronously rather than as return values.
 * DashboardStats, TwinVineyardRow and TwinCellarRow are plain mutable holders filled in by these
 * methods.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.os.Handler;
import android.os.Looper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class InsightsRepository {

    private final WineFlowDatabase db;
    /**
     * One thread per repository instance. Work queued here runs strictly in order, but it has no
     * ordering relative to other repositories' executors.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public InsightsRepository(WineFlowDatabase db) { this.db = db; }

    /**
     * Runs work off the main thread and posts its result to the main looper so callback can touch
     * UI. If work throws, the exception is rethrown on the worker thread wrapped in
     * RuntimeException and callback is never invoked.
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
     * Every field is computed fresh on each getDashboardStats call, and the ratios default to 0
     * when their denominator is empty.
     */
    public static class DashboardStats {
        public int activeBatches, fermenting;
        public int tanks, tanksOccupied;
        public double tankFillPct;
        public int bottles;
        public int parcels;
        public double totalAreaHa;
        public double harvestYieldAvg;
        public int barrels;
        public int stockItems;
        public double batchVolumeL;
    }

    public static class TwinVineyardRow {
        public long id; public String title, subtitle;
        /**
         * Boxed so a parcel without a centroid yields null coordinates rather than 0, 0.
         */
        public Double lat, lng;
    }

    public static class TwinCellarRow {
        /**
         * tank is true for rows built from tanks and false for barrels. id comes from whichever
         * table the row was built from, so id and tank together identify the source.
         */
        public long id; public String title, subtitle; public boolean tank;
    }

    public void getDashboardStats(Consumer<DashboardStats> cb) {
        run(() -> {
            DashboardStats s = new DashboardStats();
            s.activeBatches = db.wineBatchDao().count();
            s.fermenting = db.wineBatchDao().countByStatus("FERMENTING");
            s.tanks = db.tankDao().count();
            int occ = 0; double cap = 0, vol = 0;
            for (Tank t : db.tankDao().getAll()) {
                // A tank counts as occupied if it is linked to a batch or holds a positive volume,
                // so an empty tank still assigned to a batch is counted.
                if (t.currentBatchId != null || (t.currentVolumeL != null && t.currentVolumeL > 0)) occ++;
                if (t.capacityL != null) cap += t.capacityL;
                if (t.currentVolumeL != null) vol += t.currentVolumeL;
            }
            s.tanksOccupied = occ;
            // Fill is total volume over total capacity across all tanks, not an average of
            // per-tank percentages. For example, capacities 1000 and 500 L with volumes 600 L and
            // null give 600/1500 = 40%. If no tank has a capacity the result is 0 instead of a
            // division by zero.
            s.tankFillPct = cap > 0 ? (vol / cap) * 100 : 0;
            s.bottles = db.bottleRunDao().totalBottles();
            s.parcels = db.parcelDao().count();
            double area = 0;
            for (Parcel p : db.parcelDao().getAll()) if (p.areaHa != null) area += p.areaHa;
            s.totalAreaHa = area;
            double ys = 0; int yc = 0;
            for (Harvest h : db.harvestDao().getAll()) {
                // Harvests whose yield is null are left out of both the sum and the count, so
                // yields 8.0, 6.0 and null average to 7.0.
                Double y = h.yieldPerHa();
                if (y != null) { ys += y; yc++; }
            }
            s.harvestYieldAvg = yc > 0 ? ys / yc : 0;
            s.barrels = db.barrelDao().count();
            s.stockItems = db.inventoryItemDao().count();
            s.batchVolumeL = db.wineBatchDao().totalVolumeL();
            return s;
        }, cb);
    }

    public void getTwinVineyard(Consumer<List<TwinVineyardRow>> cb) {
        run(() -> {
            List<TwinVineyardRow> rows = new ArrayList<>();
            // Blocks are loaded once and scanned for every parcel, which costs parcels times
            // blocks comparisons instead of one query per parcel.
            List<Block> blocks = db.blockDao().getAll();
            for (Parcel p : db.parcelDao().getAll()) {
                TwinVineyardRow r = new TwinVineyardRow();
                r.id = p.id;
                r.title = p.name;
                // bc counts the parcel's blocks and ba sums their known areas. With no parcel
                // area, blocks of 1.2 and 0.8 ha and no centroid, the subtitle reads "2.0 ha · 2
                // blk · —".
                int bc = 0; double ba = 0;
                for (Block b : blocks) {
                    if (b.parcelId == p.id) {
                        bc++;
                        if (b.areaHa != null) ba += b.areaHa;
                    }
                }
                // Coordinates are shown only when both are present, at four decimals.
                // String.format follows the device's default locale for the decimal separator.
                String coord = p.centroidLat != null && p.centroidLng != null
                        ? String.format("%.4f, %.4f", p.centroidLat, p.centroidLng) : "—";
                // Parcel area wins over the summed block area when set
                r.subtitle = String.format("%.1f ha · %d blk · %s",
                        p.areaHa != null ? p.areaHa : ba, bc, coord);
                r.lat = p.centroidLat; r.lng = p.centroidLng;
                rows.add(r);
            }
            return rows;
        }, cb);
    }

    public void getTwinCellar(Consumer<List<TwinCellarRow>> cb) {
        run(() -> {
            List<TwinCellarRow> rows = new ArrayList<>();
            // Tanks are added first and barrels after them, so the list keeps that grouping.
            for (Tank t : db.tankDao().getAll()) {
                TwinCellarRow r = new TwinCellarRow();
                r.id = t.id; r.tank = true; r.title = t.name;
                Double fp = t.fillPct();
                String fill = fp == null ? "—" : String.format("%.0f%%", fp);
                String vol = t.currentVolumeL == null ? "—" : String.format("%.0f L", t.currentVolumeL);
                String batch = "—";
                if (t.currentBatchId != null) {
                    // One lookup per linked tank. A batch id that points at no batch falls back to
                    // the dash.
                    WineBatch b = db.wineBatchDao().getById(t.currentBatchId);
                    if (b != null) batch = b.code;
                }
                // Produces a subtitle such as "75% · 750 L · <batch code> · temp". The temp suffix
                // appears only when temperatureControl is set.
                r.subtitle = fill + " · " + vol + " · " + batch
                        + (t.temperatureControl ? " · temp" : "");
                rows.add(r);
            }
            for (Barrel b : db.barrelDao().getAll()) {
                TwinCellarRow r = new TwinCellarRow();
                r.id = b.id; r.tank = false;
                // Barrels without a code get a title built from their id.
                r.title = b.code != null ? b.code : "Barrel #" + b.id;
                String vol = b.volumeL == null ? "—" : String.format("%.0f L", b.volumeL);
                String fill = b.fillPct == null ? "—" : String.format("%.0f%%", b.fillPct);
                String toast = b.toast != null ? b.toast : "—";
                String batch = "—";
                if (b.currentBatchId != null) {
                    WineBatch bt = db.wineBatchDao().getById(b.currentBatchId);
                    if (bt != null) batch = bt.code;
                }
                // Barrel subtitles put volume before fill, the reverse of tanks, followed by toast
                // and batch.
                r.subtitle = vol + " · " + fill + " · " + toast + " · " + batch;
                rows.add(r);
            }
            return rows;
        }, cb);
    }
}
