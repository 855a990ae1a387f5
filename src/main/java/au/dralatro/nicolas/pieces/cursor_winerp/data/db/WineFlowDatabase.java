/*
 * Declares the single Room database that holds every vineyard, cellar, inventory and traceability
 * table, and hands out one shared instance per process. Room generates the implementation of this
 * abstract class and of each DAO getter. Callers obtain the database through getInstance and reach
 * tables only through those getters. The annotation registers 23 entity classes at schema version
 * 1 with schema export off, so Room keeps no exported schema files to base migrations on.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BarrelDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendComponentDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockVarietyHistoryDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleRunDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CellarOperationDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CrushingDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CustomerDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.GrowerDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.HarvestDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryItemDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryMovementDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryZoneDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.LabAnalysisDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ParcelDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ShipmentDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.TankDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VarietyDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VineyardOperationDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WarehouseDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WineBatchDao;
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

/**
 * Room database for WineFlow: vineyard, cellar, inventory and traceability
 * entities in one local file.
 */
@Database(
        entities = {
                Grower.class, Parcel.class, Variety.class,
                Block.class, BlockVarietyHistory.class, VineyardOperation.class,
                Harvest.class,
                WineBatch.class, Warehouse.class, Tank.class, Barrel.class,
                CellarOperation.class, Blend.class, BlendComponent.class, LabAnalysis.class,
                InventoryItem.class, InventoryZone.class, InventoryMovement.class, Crushing.class,
                Customer.class, Shipment.class, BottleRun.class, Bottle.class
        },
        version = 1,
        exportSchema = false
)
public abstract class WineFlowDatabase extends RoomDatabase {

    // Vineyard DAOs. VineyardRepository uses the first six, and TraceabilityRepository reads
    // growers, parcels, blocks and harvests from this group while building a chain.
    public abstract GrowerDao growerDao();
    public abstract ParcelDao parcelDao();
    public abstract VarietyDao varietyDao();
    public abstract BlockDao blockDao();
    public abstract BlockVarietyHistoryDao blockVarietyHistoryDao();
    public abstract VineyardOperationDao vineyardOperationDao();
    public abstract HarvestDao harvestDao();

    // Cellar DAOs. Of these, TraceabilityRepository calls only wineBatchDao, to resolve a bottling
    // run's batch.
    public abstract WineBatchDao wineBatchDao();
    public abstract WarehouseDao warehouseDao();
    public abstract TankDao tankDao();
    public abstract BarrelDao barrelDao();
    public abstract CellarOperationDao cellarOperationDao();
    public abstract BlendDao blendDao();
    public abstract BlendComponentDao blendComponentDao();
    public abstract LabAnalysisDao labAnalysisDao();

    public abstract InventoryItemDao inventoryItemDao();
    public abstract InventoryZoneDao inventoryZoneDao();
    public abstract InventoryMovementDao inventoryMovementDao();
    public abstract CrushingDao crushingDao();

    // Traceability DAOs behind TraceabilityRepository's lists, saves, hub counts and both chain
    // directions.
    public abstract CustomerDao customerDao();
    public abstract ShipmentDao shipmentDao();
    public abstract BottleRunDao bottleRunDao();
    public abstract BottleDao bottleDao();

    // volatile makes the fully built database visible to other threads once it is assigned, which
    // the unlocked first check relies on.
    private static volatile WineFlowDatabase INSTANCE;

    // context matters only on the first call; later calls return the existing instance whatever
    // context they pass.
    public static WineFlowDatabase getInstance(Context context) {
        // Fast path that takes no lock once the database exists.
        if (INSTANCE == null) {
            synchronized (WineFlowDatabase.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first thread to enter builds the database.
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding on to an Activity
                    // for the life of the process. The name wineflow.db selects the file on disk,
                    // so changing it starts from an empty database.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            WineFlowDatabase.class,
                            "wineflow.db"
                    )
                    // Schema changes drop and recreate the local database.
                    .fallbackToDestructiveMigration()
                    .build();
                }
            }
        }
        // Every caller shares this one instance, and nothing in this class closes or replaces it.
        return INSTANCE;
    }
}
