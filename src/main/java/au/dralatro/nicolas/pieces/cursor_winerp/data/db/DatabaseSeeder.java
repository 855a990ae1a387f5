/*
 * Fills an empty WineFlowDatabase with one linked set of demo records covering vineyard, cellar,
 * bottling, warehouse and sales data. seedIfEmpty hands all the work to a background thread and
 * returns at once. That task checks the grower table and, only if it is empty, inserts rows
 * parent-first, so each insert's returned id can become the foreign key of the rows that follow.
 * The chain runs from grower, parcels, blocks and plantings, through harvests, crushings and wine
 * batches, then vessels, cellar work, lab results and a blend, and ends with bottle runs, stock,
 * customers, shipments and single bottles. Many figures are kept consistent across tables, such as
 * harvest tonnes against crush weights and bottle counts against run volumes.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holder of static members only; the private constructor prevents instances, and the only state is
 * the shared executor.
 */
public final class DatabaseSeeder {
    /**
     * One worker thread is shared by every call, so seeding tasks queue and run one after another.
     * A second call therefore runs its emptiness check only after the first task has finished all
     * its inserts.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private DatabaseSeeder() {
    }

    /**
     * Returns before any data is written. A caller that reads straight afterwards may still see
     * empty tables, and completion or errors are never reported back to the caller.
     */
    public static void seedIfEmpty(WineFlowDatabase db) {
        EXECUTOR.execute(() -> {
            // Only the grower count decides whether seeding runs, and the grower is the first row
            // inserted. Once that insert succeeds, every later call skips the whole task, even if
            // a later insert in this run failed; no other table is checked.
            if (db.growerDao().count() > 0) return;

            // The returned row id becomes the owner of both parcels below.
            long g1 = db.growerDao().insert(new Grower("Barossa Hills Vineyards",
                    "51 234 567 890",
                    "Alex Sample",
                    "1 Sample Road, Exampletown SA 5000",
                    "+61 8 0000 0000"));

            // Ids are kept only for the four varieties that plantings or harvests refer to. The
            // other varieties are inserted as selectable entries, and their ids are dropped.
            long v1 = db.varietyDao().insert(new Variety("Cabernet Sauvignon", "red"));
            long v2 = db.varietyDao().insert(new Variety("Shiraz", "red"));
            long v3 = db.varietyDao().insert(new Variety("Merlot", "red"));
            db.varietyDao().insert(new Variety("Pinot Noir", "red"));
            long v6 = db.varietyDao().insert(new Variety("Chardonnay", "white"));
            db.varietyDao().insert(new Variety("Riesling", "white"));
            db.varietyDao().insert(new Variety("Sauvignon Blanc", "white"));

            // The parcel area is given in three units that agree: 12.4 ha is 124,000 m² at 10,000
            // m² per hectare, and about 30.6 acres at roughly 2.471 acres per hectare.
            Parcel p1 = new Parcel();
            p1.growerId = g1;
            p1.name = "North Ridge";
            p1.areaHa = 12.4;
            p1.areaAcres = 30.6;
            p1.areaM2 = 124000.0;
            p1.perimeterM = 1480.0;
            p1.centroidLat = -34.5234;
            p1.centroidLng = 138.9612;
            p1.notes = "Exposition nord-est, sols argilo-calcaires";
            // Blocks 12 and 7 both point at this id, so together they cover 4.2 + 3.8 = 8.0 of the
            // parcel's 12.4 ha.
            long parcel1 = db.parcelDao().insert(p1);

            // The same conversions hold here: 8.6 ha gives 86,000 m² and about 21.3 acres.
            Parcel p2 = new Parcel();
            p2.growerId = g1;
            p2.name = "Creek Flat";
            p2.areaHa = 8.6;
            p2.areaAcres = 21.3;
            p2.areaM2 = 86000.0;
            p2.perimeterM = 1190.0;
            p2.centroidLat = -34.5288;
            p2.centroidLng = 138.9551;
            p2.notes = "Bas de pente, irrigation goutte-à-goutte";
            long parcel2 = db.parcelDao().insert(p2);

            // Each block's areaHa reappears as the areaHa of the harvest taken from that block
            // further down.
            Block b1 = new Block();
            b1.parcelId = parcel1;
            b1.name = "Block 12";
            b1.areaHa = 4.2;
            b1.notes = "Historique Shiraz → Cabernet";
            long block12 = db.blockDao().insert(b1);

            Block b2 = new Block();
            b2.parcelId = parcel1;
            b2.name = "Block 7";
            b2.areaHa = 3.8;
            long block7 = db.blockDao().insert(b2);

            Block b3 = new Block();
            b3.parcelId = parcel2;
            b3.name = "Block 3";
            b3.areaHa = 5.1;
            long block3 = db.blockDao().insert(b3);

            // Block 12 gets two planting rows to model a replanting. This first row has both a
            // planting and a removal date, so it is the earlier planting of variety v2 that was
            // pulled out.
            BlockVarietyHistory h1 = new BlockVarietyHistory();
            h1.blockId = block12;
            h1.varietyId = v2;
            h1.plantingDate = "2015-08-12";
            h1.removalDate = "2022-07-01";
            h1.density = 3200.0;
            h1.clone = "1654";
            h1.rootstock = "1103 Paulsen";
            h1.spacing = "2.5 x 1.2 m";
            h1.notes = "Arrache pour conversion Cabernet";
            db.blockVarietyHistoryDao().insert(h1);

            // This second row for the same block has a null removal date, which marks it as the
            // current planting. Its variety v1 is the one the block 12 harvest records below.
            BlockVarietyHistory h2 = new BlockVarietyHistory();
            h2.blockId = block12;
            h2.varietyId = v1;
            h2.plantingDate = "2023-09-05";
            h2.removalDate = null;
            h2.density = 4000.0;
            h2.clone = "CW44";
            h2.rootstock = "101-14";
            h2.spacing = "2.2 x 1.0 m";
            h2.notes = "Plantation actuelle";
            db.blockVarietyHistoryDao().insert(h2);

            // removalDate is never assigned, so it keeps its default null and, like the row above,
            // stands for a current planting. Its variety v3 matches the block 7 harvest.
            BlockVarietyHistory h3 = new BlockVarietyHistory();
            h3.blockId = block7;
            h3.varietyId = v3;
            h3.plantingDate = "2018-08-20";
            h3.density = 3500.0;
            h3.clone = "181";
            h3.rootstock = "SO4";
            h3.spacing = "2.4 x 1.1 m";
            db.blockVarietyHistoryDao().insert(h3);

            // This row also has no removal date, so variety v6 is current on block 3 and matches
            // that block's harvest.
            BlockVarietyHistory h4 = new BlockVarietyHistory();
            h4.blockId = block3;
            h4.varietyId = v6;
            h4.plantingDate = "2012-09-01";
            h4.density = 3800.0;
            h4.clone = "I10V1";
            h4.rootstock = "3309";
            h4.spacing = "2.3 x 1.0 m";
            db.blockVarietyHistoryDao().insert(h4);

            // Vineyard operations attach only to a block, and type is a free string. One operation
            // is attached to each of the three blocks.
            VineyardOperation op1 = new VineyardOperation();
            op1.blockId = block12;
            op1.type = "IRRIGATION";
            op1.date = "2025-12-10";
            op1.title = "Irrigation goutte-à-goutte";
            op1.notes = "12 mm appliqués, stress hydrique modéré";
            db.vineyardOperationDao().insert(op1);

            VineyardOperation op2 = new VineyardOperation();
            op2.blockId = block3;
            op2.type = "SPRAYING";
            op2.date = "2025-11-22";
            op2.title = "Traitement mildiou";
            op2.notes = "Cuivre + soufre — stades pré-floraison";
            db.vineyardOperationDao().insert(op2);

            VineyardOperation op3 = new VineyardOperation();
            op3.blockId = block7;
            op3.type = "SOIL";
            op3.date = "2025-10-05";
            op3.title = "Analyse de sol";
            op3.notes = "pH 6.8 · matière organique 2.1% · NPK équilibré";
            db.vineyardOperationDao().insert(op3);

            // Each harvest pairs a block with that block's current variety and copies the block's
            // area. weightTonnes is repeated in kilograms by the matching crushing: 47.9 t here
            // becomes 47,900 kg gross.
            Harvest harvest1 = new Harvest();
            harvest1.date = "2026-03-12";
            harvest1.blockId = block12;
            harvest1.varietyId = v1;
            harvest1.method = "MACHINE";
            harvest1.weather = "Clair, 28°C";
            harvest1.operator = "Sam Driver";
            harvest1.sugarBrix = 24.2;
            harvest1.ta = 6.1;
            harvest1.ph = 3.45;
            harvest1.weightTonnes = 47.9;
            harvest1.truck = "TRK-04";
            harvest1.bin = "BIN-A12";
            harvest1.destinationWinery = "Barossa Hills Winery";
            harvest1.areaHa = 4.2;
            harvest1.notes = "Vendange matin — maturité phénolique OK";
            // The harvest ids are kept because the crushing and the wine batch for each harvest
            // both refer back to them.
            long h1Id = db.harvestDao().insert(harvest1);

            // This hand-picked block 3 harvest weighs 48.5 t, which reappears as 48,500 kg in its
            // crushing.
            Harvest harvest2 = new Harvest();
            harvest2.date = "2026-03-08";
            harvest2.blockId = block3;
            harvest2.varietyId = v6;
            harvest2.method = "HAND";
            harvest2.weather = "Frais, 19°C";
            harvest2.operator = "Kim Picker";
            harvest2.sugarBrix = 22.8;
            harvest2.ta = 7.4;
            harvest2.ph = 3.28;
            harvest2.weightTonnes = 48.5;
            harvest2.truck = "TRK-02";
            harvest2.bin = "BIN-C03";
            harvest2.destinationWinery = "Barossa Hills Winery";
            harvest2.areaHa = 5.1;
            long h2Id = db.harvestDao().insert(harvest2);

            // This block 7 harvest weighs 41.2 t, which reappears as 41,200 kg gross in its
            // crushing.
            Harvest harvest3 = new Harvest();
            harvest3.date = "2026-03-15";
            harvest3.blockId = block7;
            harvest3.varietyId = v3;
            harvest3.method = "MACHINE";
            harvest3.weather = "Nuageux, 24°C";
            harvest3.operator = "Sam Driver";
            harvest3.sugarBrix = 23.5;
            harvest3.ta = 6.5;
            harvest3.ph = 3.40;
            harvest3.weightTonnes = 41.2;
            harvest3.truck = "TRK-04";
            harvest3.bin = "BIN-B07";
            harvest3.destinationWinery = "Barossa Hills Winery";
            harvest3.areaHa = 3.8;
            long h3Id = db.harvestDao().insert(harvest3);

            // The juice is split into free-run and pressed fractions that add up: 22,300 + 9,550 =
            // 31,850 L, the value stored in juiceLitres.
            Crushing c1 = new Crushing();
            c1.harvestId = h1Id;
            c1.date = "2026-03-12";
            c1.crusher = "Destemmer-Crusher #2";
            c1.press = "Pneumatic Press P3";
            c1.destemmer = "Yes";
            c1.operator = "Jo Presser";
            c1.grossWeightKg = 47900.0;
            c1.netGrapesKg = 45500.0;
            c1.stemsKg = 1900.0;
            c1.juiceLitres = 31850.0;
            c1.pomaceKg = 11200.0;
            c1.leesKg = 450.0;
            c1.freeRunLitres = 22300.0;
            c1.pressFractionLitres = 9550.0;
            c1.notes = "Extraction douce — 1.2 bar max";
            db.crushingDao().insert(c1);

            // This crushing has no destemming, so stems are 0 kg and net grapes equal the gross
            // 48,500 kg. The juice again sums: 27,160 + 6,790 = 33,950 L.
            Crushing c2 = new Crushing();
            c2.harvestId = h2Id;
            c2.date = "2026-03-08";
            c2.crusher = "Whole bunch press";
            c2.press = "Basket Press B1";
            c2.destemmer = "No";
            c2.operator = "Jo Presser";
            c2.grossWeightKg = 48500.0;
            c2.netGrapesKg = 48500.0;
            c2.stemsKg = 0.0;
            c2.juiceLitres = 33950.0;
            c2.pomaceKg = 9800.0;
            c2.leesKg = 380.0;
            c2.freeRunLitres = 27160.0;
            c2.pressFractionLitres = 6790.0;
            db.crushingDao().insert(c2);

            // The fractions sum as before: 19,160 + 8,210 = 27,370 L of juice.
            Crushing c3 = new Crushing();
            c3.harvestId = h3Id;
            c3.date = "2026-03-15";
            c3.crusher = "Destemmer-Crusher #1";
            c3.press = "Pneumatic Press P3";
            c3.destemmer = "Yes";
            c3.operator = "Lee Cellarhand";
            c3.grossWeightKg = 41200.0;
            c3.netGrapesKg = 39100.0;
            c3.stemsKg = 1650.0;
            c3.juiceLitres = 27370.0;
            c3.pomaceKg = 9600.0;
            c3.leesKg = 410.0;
            c3.freeRunLitres = 19160.0;
            c3.pressFractionLitres = 8210.0;
            db.crushingDao().insert(c3);

            // Each wine batch links to one harvest and holds its own current volume and status.
            // The batch ids are the key that tanks, barrels, cellar operations, lab analyses,
            // blend components and bottle runs all use.
            WineBatch w1 = new WineBatch();
            w1.code = "BH-CAB-2026-01";
            w1.harvestId = h1Id;
            w1.currentVolumeL = 31000.0;
            w1.currentAlcohol = 13.8;
            w1.status = "FERMENTING";
            w1.owner = "Barossa Hills";
            w1.client = "";
            w1.vintage = 2026;
            w1.wineStyle = "Cabernet Sauvignon";
            w1.colour = "red";
            w1.organic = false;
            w1.biodynamic = false;
            w1.notes = "Fermentation en cuve inox T12";
            long batchCab = db.wineBatchDao().insert(w1);

            // This batch is spread over several vessels: tank T3 and two barrels below all point
            // at its id.
            WineBatch w2 = new WineBatch();
            w2.code = "BH-CHA-2026-01";
            w2.harvestId = h2Id;
            w2.currentVolumeL = 33500.0;
            w2.currentAlcohol = 12.9;
            w2.status = "AGEING";
            w2.owner = "Barossa Hills";
            w2.client = "Private Label Co";
            w2.vintage = 2026;
            w2.wineStyle = "Chardonnay";
            w2.colour = "white";
            w2.organic = true;
            w2.biodynamic = false;
            long batchCha = db.wineBatchDao().insert(w2);

            // Its 26,800 L matches the volume in tank T1 and the volume treated by the batch-wide
            // operation below.
            WineBatch w3 = new WineBatch();
            w3.code = "BH-MER-2026-01";
            w3.harvestId = h3Id;
            w3.currentVolumeL = 26800.0;
            w3.currentAlcohol = 13.4;
            w3.status = "READY";
            w3.owner = "Barossa Hills";
            w3.client = "";
            w3.vintage = 2026;
            w3.wineStyle = "Merlot";
            w3.colour = "red";
            w3.organic = false;
            w3.biodynamic = false;
            long batchMer = db.wineBatchDao().insert(w3);

            // A tank records both its own fill and the batch inside it. Here 31,000 L matches the
            // first batch's volume and stays under the 40,000 L capacity.
            Tank t1 = new Tank();
            t1.name = "T12";
            t1.capacityL = 40000.0;
            t1.material = "Stainless steel";
            t1.shape = "Cylindrical";
            t1.temperatureControl = true;
            t1.cleaningStatus = "Clean";
            t1.currentVolumeL = 31000.0;
            t1.currentBatchId = batchCab;
            long tank12 = db.tankDao().insert(t1);

            // This tank is idle, with zero volume and a null batch id, so its id is not needed and
            // is dropped.
            Tank t2 = new Tank();
            t2.name = "T8";
            t2.capacityL = 25000.0;
            t2.material = "Stainless steel";
            t2.shape = "Cylindrical";
            t2.temperatureControl = true;
            t2.cleaningStatus = "Clean";
            t2.currentVolumeL = 0.0;
            t2.currentBatchId = null;
            db.tankDao().insert(t2);

            // This tank holds part of the second batch: 12,000 L of its 15,000 L capacity.
            Tank t3 = new Tank();
            t3.name = "T3";
            t3.capacityL = 15000.0;
            t3.material = "Concrete";
            t3.shape = "Egg";
            t3.temperatureControl = false;
            t3.cleaningStatus = "Needs CIP";
            t3.currentVolumeL = 12000.0;
            t3.currentBatchId = batchCha;
            long tank3 = db.tankDao().insert(t3);

            // This tank holds the whole third batch, 26,800 of 50,000 L; its id is not reused.
            Tank t4 = new Tank();
            t4.name = "T1";
            t4.capacityL = 50000.0;
            t4.material = "Stainless steel";
            t4.shape = "Cylindrical";
            t4.temperatureControl = true;
            t4.cleaningStatus = "Clean";
            t4.currentVolumeL = 26800.0;
            t4.currentBatchId = batchMer;
            db.tankDao().insert(t4);

            // Barrel fill is a percentage of volumeL, so 98% of 225 L is 220.5 L of the second
            // batch.
            Barrel b1b = new Barrel();
            b1b.code = "FR-225-01";
            b1b.volumeL = 225.0;
            b1b.oak = "French";
            b1b.toast = "Medium";
            b1b.cooper = "Taransaud";
            b1b.ageYears = 2;
            b1b.location = "Cellar A / Row 3";
            b1b.fillPct = 98.0;
            b1b.currentBatchId = batchCha;
            // This barrel's id is kept because the transfer operation below names it.
            long barrel1 = db.barrelDao().insert(b1b);

            Barrel b2b = new Barrel();
            b2b.code = "FR-225-02";
            b2b.volumeL = 225.0;
            b2b.oak = "French";
            b2b.toast = "Medium+";
            b2b.cooper = "Seguin Moreau";
            b2b.ageYears = 1;
            b2b.location = "Cellar A / Row 3";
            b2b.fillPct = 97.0;
            b2b.currentBatchId = batchCha;
            db.barrelDao().insert(b2b);

            // This barrel is empty, with 0% fill and no current batch, mirroring the idle tank.
            Barrel b3b = new Barrel();
            b3b.code = "US-300-01";
            b3b.volumeL = 300.0;
            b3b.oak = "American";
            b3b.toast = "Light";
            b3b.cooper = "World Cooperage";
            b3b.ageYears = 3;
            b3b.location = "Cellar B / Row 1";
            b3b.fillPct = 0.0;
            b3b.currentBatchId = null;
            db.barrelDao().insert(b3b);

            // A cellar operation names a batch and may also name a tank and a barrel. This
            // pump-over covers 8,000 L in tank T12.
            CellarOperation op = new CellarOperation();
            op.date = "2026-03-14";
            op.type = "PUMP_OVER";
            op.batchId = batchCab;
            op.tankId = tank12;
            op.title = "Remontage matin";
            op.volumeL = 8000.0;
            op.notes = "20 min · 18°C";
            db.cellarOperationDao().insert(op);

            // This transfer sets both tankId and barrelId. Its 450 L equals two 225 L barrels.
            CellarOperation op2b = new CellarOperation();
            op2b.date = "2026-03-20";
            op2b.type = "TRANSFER";
            op2b.batchId = batchCha;
            op2b.tankId = tank3;
            op2b.barrelId = barrel1;
            op2b.title = "Mise en barrique partielle";
            op2b.volumeL = 450.0;
            db.cellarOperationDao().insert(op2b);

            // No tank or barrel is set here, so the operation applies to the batch as a whole, and
            // volumeL equals the batch's full 26,800 L.
            CellarOperation op3b = new CellarOperation();
            op3b.date = "2026-03-22";
            op3b.type = "SO2";
            op3b.batchId = batchMer;
            op3b.title = "Ajout SO2";
            op3b.volumeL = 26800.0;
            op3b.notes = "30 mg/L";
            db.cellarOperationDao().insert(op3b);

            // Each batch gets one lab analysis. Measured alcohol is stored apart from the batch's
            // currentAlcohol: 13.2 here against 13.8 on the batch, neither derived from the other.
            LabAnalysis lab1 = new LabAnalysis();
            lab1.date = "2026-03-16";
            lab1.batchId = batchCab;
            lab1.alcohol = 13.2;
            lab1.sugar = 4.5;
            lab1.ph = 3.52;
            lab1.ta = 6.0;
            lab1.va = 0.28;
            lab1.so2 = 18.0;
            lab1.colour = "Deep ruby";
            lab1.turbidity = 120.0;
            lab1.comments = "Fermentation en cours — sugar drop OK";
            db.labAnalysisDao().insert(lab1);

            // The 12.9 alcohol here equals the second batch's currentAlcohol.
            LabAnalysis lab2 = new LabAnalysis();
            lab2.date = "2026-03-21";
            lab2.batchId = batchCha;
            lab2.alcohol = 12.9;
            lab2.sugar = 1.2;
            lab2.ph = 3.35;
            lab2.ta = 6.8;
            lab2.va = 0.22;
            lab2.so2 = 32.0;
            lab2.colour = "Pale gold";
            lab2.turbidity = 8.0;
            lab2.comments = "Prêt élevage barrique";
            db.labAnalysisDao().insert(lab2);

            // Likewise, 13.4 matches the third batch's currentAlcohol.
            LabAnalysis lab3 = new LabAnalysis();
            lab3.date = "2026-03-25";
            lab3.batchId = batchMer;
            lab3.alcohol = 13.4;
            lab3.sugar = 0.8;
            lab3.ph = 3.48;
            lab3.ta = 5.9;
            lab3.va = 0.31;
            lab3.so2 = 28.0;
            lab3.colour = "Garnet";
            lab3.turbidity = 5.0;
            lab3.comments = "Prêt assemblage / mise";
            db.labAnalysisDao().insert(lab3);

            // The blend's target volume equals the sum of its component volumes: 8,000 + 7,000 +
            // 5,000 = 20,000 L.
            Blend blend1 = new Blend();
            blend1.name = "House Red 2026";
            blend1.date = "2026-03-28";
            blend1.targetVolumeL = 20000.0;
            blend1.notes = "Assemblage Cabernet / Merlot / Chardonnay teinte";
            long blendId = db.blendDao().insert(blend1);

            // Percentage and volume agree for every component: 8,000 of 20,000 L is 40%, 7,000 is
            // 35% and 5,000 is 25%, together 100%.
            BlendComponent bc1 = new BlendComponent();
            bc1.blendId = blendId;
            bc1.batchId = batchCab;
            bc1.percentage = 40.0;
            bc1.volumeL = 8000.0;
            db.blendComponentDao().insert(bc1);

            BlendComponent bc2 = new BlendComponent();
            bc2.blendId = blendId;
            bc2.batchId = batchMer;
            bc2.percentage = 35.0;
            bc2.volumeL = 7000.0;
            db.blendComponentDao().insert(bc2);

            BlendComponent bc3 = new BlendComponent();
            bc3.blendId = blendId;
            bc3.batchId = batchCha;
            bc3.percentage = 25.0;
            bc3.volumeL = 5000.0;
            db.blendComponentDao().insert(bc3);

            // Bottle count and run volume agree through the bottle size: 10,000 bottles × 750 mL =
            // 7,500,000 mL = 7,500 L.
            BottleRun run1 = new BottleRun();
            run1.batchId = batchMer;
            run1.date = "2026-04-05";
            run1.bottleSizeMl = 750.0;
            run1.closure = "Screw cap";
            run1.capsule = "Burgundy";
            run1.label = "Barossa Hills Merlot 2026";
            run1.backLabel = "Standard AU";
            run1.carton = "12-bottle case";
            run1.pallet = "Euro pallet 56 cases";
            run1.volumeL = 7500.0;
            run1.bottlesProduced = 10000;
            run1.notes = "Mise en bouteille matinée";
            // This run's id is kept so the bottles below can name their run.
            long bottleRun1 = db.bottleRunDao().insert(run1);

            // The same relation holds here: 4,000 × 750 mL = 3,000 L.
            BottleRun run2 = new BottleRun();
            run2.batchId = batchCha;
            run2.date = "2026-04-10";
            run2.bottleSizeMl = 750.0;
            run2.closure = "Cork";
            run2.capsule = "Tin";
            run2.label = "Private Label Chardonnay";
            run2.backLabel = "Export EU";
            run2.carton = "6-bottle case";
            run2.pallet = "Euro pallet";
            run2.volumeL = 3000.0;
            run2.bottlesProduced = 4000;
            long bottleRun2 = db.bottleRunDao().insert(run2);

            // Warehouse, zones and items form a three-level tree: each zone carries the warehouse
            // id, and each item carries both the warehouse id and a zone id.
            Warehouse warehouse = new Warehouse();
            warehouse.name = "Main Dry Goods";
            warehouse.address = "2 Sample Road, Exampletown SA";
            warehouse.notes = "Entrepôt principal";
            long warehouseId = db.warehouseDao().insert(warehouse);

            InventoryZone zone1 = new InventoryZone();
            zone1.warehouseId = warehouseId;
            zone1.name = "Zone A — Palettes";
            long zoneA = db.inventoryZoneDao().insert(zone1);

            InventoryZone zone2 = new InventoryZone();
            zone2.warehouseId = warehouseId;
            zone2.name = "Zone B — Cartons";
            long zoneB = db.inventoryZoneDao().insert(zone2);

            // This zone's id is dropped because no item or movement is placed in it.
            InventoryZone zone3 = new InventoryZone();
            zone3.warehouseId = warehouseId;
            zone3.name = "Rack 1";
            db.inventoryZoneDao().insert(zone3);

            // This item's code is the same string that the first shipment stores as its
            // palletCode. The two rows are linked only by that text, not by an id.
            InventoryItem item1 = new InventoryItem();
            item1.warehouseId = warehouseId;
            item1.zoneId = zoneA;
            item1.type = "PALLET";
            item1.code = "PAL-2026-001";
            item1.description = "Merlot 2026 — 56 cases";
            item1.quantity = 1.0;
            item1.unit = "pallet";
            item1.locationRef = "A-01";
            long pal1 = db.inventoryItemDao().insert(item1);

            InventoryItem item2 = new InventoryItem();
            item2.warehouseId = warehouseId;
            item2.zoneId = zoneB;
            item2.type = "BOX";
            item2.code = "BOX-750-EMPTY";
            item2.description = "Cartons 12x750 vides";
            item2.quantity = 420.0;
            item2.unit = "box";
            item2.locationRef = "B-12";
            long box1 = db.inventoryItemDao().insert(item2);

            // No locationRef is set, so it keeps its default.
            InventoryItem item3 = new InventoryItem();
            item3.warehouseId = warehouseId;
            item3.zoneId = zoneA;
            item3.type = "OTHER";
            item3.code = "CAP-SCREW-30";
            item3.description = "Capsules screw 30x60";
            item3.quantity = 15000.0;
            item3.unit = "pcs";
            db.inventoryItemDao().insert(item3);

            // A movement's direction shows in which zone field is set: this IN movement fills only
            // toZoneId, while the OUT movement below fills only fromZoneId.
            InventoryMovement mov1 = new InventoryMovement();
            mov1.itemId = pal1;
            mov1.date = "2026-04-05";
            mov1.type = "IN";
            mov1.toZoneId = zoneA;
            mov1.quantity = 1.0;
            mov1.notes = "Réception mise en bouteille";
            db.inventoryMovementDao().insert(mov1);

            InventoryMovement mov2 = new InventoryMovement();
            mov2.itemId = box1;
            mov2.date = "2026-04-04";
            mov2.type = "OUT";
            mov2.fromZoneId = zoneB;
            mov2.quantity = 50.0;
            mov2.notes = "Sortie pour embouteillage";
            db.inventoryMovementDao().insert(mov2);

            // Customer ids are kept because each shipment below names one customer.
            Customer customer1 = new Customer();
            customer1.name = "Barossa Cellars Retail";
            customer1.contact = "orders@retail-shop.example";
            customer1.address = "3 Sample Street, Exampletown SA";
            long customer1Id = db.customerDao().insert(customer1);

            Customer customer2 = new Customer();
            customer2.name = "Export EU Partner";
            customer2.contact = "ops@export-partner.example";
            customer2.address = "Hamburg, Germany";
            long customer2Id = db.customerDao().insert(customer2);

            // This palletCode matches the code of the pallet inventory item above.
            Shipment ship1 = new Shipment();
            ship1.customerId = customer1Id;
            ship1.date = "2026-04-12";
            ship1.reference = "SHP-2026-001";
            ship1.palletCode = "PAL-2026-001";
            ship1.status = "DELIVERED";
            ship1.notes = "Livraison locale";
            long shipment1 = db.shipmentDao().insert(ship1);

            // No seeded inventory item has this pallet code, because shipments keep the code as
            // plain text.
            Shipment ship2 = new Shipment();
            ship2.customerId = customer2Id;
            ship2.date = "2026-04-15";
            ship2.reference = "SHP-2026-EU02";
            ship2.palletCode = "PAL-EU-44";
            ship2.status = "SHIPPED";
            long shipment2 = db.shipmentDao().insert(ship2);

            // Each bottle points at its bottle run and, once sent, at a shipment. Bottles in the
            // same case share a caseCode, as the first two do.
            Bottle bottle1b = new Bottle();
            bottle1b.code = "WF-MER-0001";
            bottle1b.bottleRunId = bottleRun1;
            bottle1b.shipmentId = shipment1;
            bottle1b.caseCode = "CASE-12-001";
            bottle1b.notes = "Demo trace bottle";
            db.bottleDao().insert(bottle1b);

            Bottle bottle2b = new Bottle();
            bottle2b.code = "WF-MER-0002";
            bottle2b.bottleRunId = bottleRun1;
            bottle2b.shipmentId = shipment1;
            bottle2b.caseCode = "CASE-12-001";
            db.bottleDao().insert(bottle2b);

            // This bottle links to the second run and the second shipment, so it can be traced
            // back through run, batch and harvest to its block.
            Bottle bottle3b = new Bottle();
            bottle3b.code = "WF-CHA-0001";
            bottle3b.bottleRunId = bottleRun2;
            bottle3b.shipmentId = shipment2;
            bottle3b.caseCode = "CASE-6-088";
            db.bottleDao().insert(bottle3b);

            // shipmentId is left unset, so this bottle is tied to no shipment, the state used for
            // stock still on hand.
            Bottle bottle4b = new Bottle();
            bottle4b.code = "WF-MER-0099";
            bottle4b.bottleRunId = bottleRun1;
            bottle4b.caseCode = "CASE-12-010";
            bottle4b.notes = "Encore en stock";
            db.bottleDao().insert(bottle4b);
        });
    }
}
