/*
 * Defines the SQLite schema behind the database class and hands out one data-access object per
 * table. createOpenHelper wraps a RoomOpenHelper delegate with four jobs: it creates 23 tables
 * with their indices and foreign keys, drops them for destructive migration, turns on foreign-key
 * enforcement on every open, and checks an existing file against the expected shape one table at a
 * time. createInvalidationTracker names the same 23 tables so observers hear of writes, and
 * clearAllTables empties them all in one transaction. Each accessor builds its DAO on first call
 * under the instance lock, and every later call returns that same object, bound to this database.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BarrelDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BarrelDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendComponentDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendComponentDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlendDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockVarietyHistoryDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BlockVarietyHistoryDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleRunDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.BottleRunDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CellarOperationDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CellarOperationDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CrushingDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CrushingDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CustomerDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.CustomerDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.GrowerDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.GrowerDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.HarvestDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.HarvestDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryItemDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryItemDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryMovementDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryMovementDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryZoneDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.InventoryZoneDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.LabAnalysisDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.LabAnalysisDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ParcelDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ParcelDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ShipmentDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.ShipmentDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.TankDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.TankDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VarietyDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VarietyDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VineyardOperationDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.VineyardOperationDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WarehouseDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WarehouseDao_Impl;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WineBatchDao;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao.WineBatchDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class that spells out the schema, its validation and the wiring of DAOs. It
 * overrides the DAO accessors declared by WineFlowDatabase and the schema hooks of RoomDatabase.
 * The suppressions silence unchecked-generic and deprecation warnings raised by the framework
 * calls in the body.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WineFlowDatabase_Impl extends WineFlowDatabase {
  // Cache for growerDao(). Each of the 23 DAO fields starts null and is assigned at most once,
  // inside synchronized(this), by its accessor. Each is volatile, so a thread that reads it as
  // non-null outside the lock also sees a fully constructed DAO.
  private volatile GrowerDao _growerDao;

  // Cache for varietyDao(), null until that accessor's first call, then fixed for the life of this
  // instance.
  private volatile VarietyDao _varietyDao;

  // Cache for parcelDao(), written once under the lock and read without it afterwards.
  private volatile ParcelDao _parcelDao;

  // Cache for blockDao(), following the same write-once rule as the other DAO fields.
  private volatile BlockDao _blockDao;

  // Cache for blockVarietyHistoryDao(), null until first requested.
  private volatile BlockVarietyHistoryDao _blockVarietyHistoryDao;

  // Cache for vineyardOperationDao(), assigned once by its accessor.
  private volatile VineyardOperationDao _vineyardOperationDao;

  // Cache for harvestDao(), set lazily and never reassigned afterwards.
  private volatile HarvestDao _harvestDao;

  // Cache for crushingDao(), volatile so the lock-free read in the accessor is sound.
  private volatile CrushingDao _crushingDao;

  // Cache for wineBatchDao(), written once under the lock on this database.
  private volatile WineBatchDao _wineBatchDao;

  // Cache for tankDao(), null until the first call.
  private volatile TankDao _tankDao;

  // Cache for barrelDao(), following the same lazy, write-once rule.
  private volatile BarrelDao _barrelDao;

  // Cache for cellarOperationDao(), created on demand by its accessor.
  private volatile CellarOperationDao _cellarOperationDao;

  // Cache for labAnalysisDao(), assigned at most once.
  private volatile LabAnalysisDao _labAnalysisDao;

  // Cache for blendDao(), null until first use.
  private volatile BlendDao _blendDao;

  // Cache for blendComponentDao(), set once and then shared by all callers.
  private volatile BlendComponentDao _blendComponentDao;

  // Cache for bottleRunDao(), created lazily under the instance lock.
  private volatile BottleRunDao _bottleRunDao;

  // Cache for warehouseDao(), written once and read without locking afterwards.
  private volatile WarehouseDao _warehouseDao;

  // Cache for inventoryZoneDao(), null until its accessor first runs.
  private volatile InventoryZoneDao _inventoryZoneDao;

  // Cache for inventoryItemDao(), assigned once.
  private volatile InventoryItemDao _inventoryItemDao;

  // Cache for inventoryMovementDao(), volatile for safe publication across threads.
  private volatile InventoryMovementDao _inventoryMovementDao;

  // Cache for customerDao(), created on first request.
  private volatile CustomerDao _customerDao;

  // Cache for shipmentDao(), following the same write-once pattern.
  private volatile ShipmentDao _shipmentDao;

  // Cache for bottleDao(), the last of the 23 lazily built DAOs.
  private volatile BottleDao _bottleDao;

  // Builds the SQLite open helper that Room uses for every connection to this file. The anonymous
  // delegate carries the whole schema. RoomOpenHelper calls it to create, drop, validate and open,
  // and it uses the two hash strings passed after the delegate to decide whether an existing file
  // was written with this schema. The helper itself comes from the factory in the supplied
  // configuration, so the configured factory decides which SQLite implementation is used.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 7. When a file's stored version differs from 7, RoomOpenHelper runs the
    // configured migrations, or a destructive reset if that is allowed, and then calls
    // onValidateSchema before the database is used. The stored identity hash is checked against
    // the first string given after the delegate, and the second string is also accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      // Runs for a brand-new file, and again after dropAllTables during a destructive migration.
      // Each table is followed by its indices. The IF NOT EXISTS guards mean a table that is
      // already present keeps its rows and its current definition. The last two statements record
      // the schema's identity hash in a one-row bookkeeping table, which later opens compare
      // before trusting the file.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Root table with no foreign keys; parcels point at it. Every column except id is nullable
        // TEXT, so a grower row needs no values beyond its auto-assigned id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `growers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `abn` TEXT, `contact` TEXT, `address` TEXT, `phone` TEXT)");
        // Variety lookup table. block_variety_history and harvests both reference it with ON
        // DELETE RESTRICT, so a variety that is still named by either table cannot be deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `varieties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `colour` TEXT)");
        // growerId is nullable with ON DELETE SET NULL: deleting grower 5 keeps that grower's
        // parcels and sets their growerId to NULL. The area, perimeter and centroid columns are
        // independent stored REALs, and the schema derives none of them from polygonJson.
        db.execSQL("CREATE TABLE IF NOT EXISTS `parcels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `growerId` INTEGER, `name` TEXT, `polygonJson` TEXT, `areaHa` REAL, `areaAcres` REAL, `areaM2` REAL, `perimeterM` REAL, `centroidLat` REAL, `centroidLng` REAL, `notes` TEXT, FOREIGN KEY(`growerId`) REFERENCES `growers`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index on the foreign-key column, so looking up a grower's parcels, and the SET NULL pass
        // when a grower is deleted, need not scan every parcel.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_parcels_growerId` ON `parcels` (`growerId`)");
        // parcelId is NOT NULL with ON DELETE CASCADE, so a block cannot exist without a parcel.
        // Deleting a parcel deletes its blocks, and that deletion cascades further into the
        // block-level tables created below.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blocks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parcelId` INTEGER NOT NULL, `name` TEXT, `polygonJson` TEXT, `areaHa` REAL, `areaAcres` REAL, `areaM2` REAL, `perimeterM` REAL, `centroidLat` REAL, `centroidLng` REAL, `notes` TEXT, FOREIGN KEY(`parcelId`) REFERENCES `parcels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Supports lookups of a parcel's blocks and the cascade search when a parcel is removed.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_blocks_parcelId` ON `blocks` (`parcelId`)");
        // Two foreign keys with different delete rules. Removing a block removes its history rows
        // (CASCADE). Removing a variety that any history row still names is refused (RESTRICT).
        // Both ids are NOT NULL, so each row ties exactly one block to one variety.
        db.execSQL("CREATE TABLE IF NOT EXISTS `block_variety_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blockId` INTEGER NOT NULL, `varietyId` INTEGER NOT NULL, `plantingDate` TEXT, `removalDate` TEXT, `density` REAL, `clone` TEXT, `rootstock` TEXT, `spacing` TEXT, `notes` TEXT, FOREIGN KEY(`blockId`) REFERENCES `blocks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`varietyId`) REFERENCES `varieties`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
        // One index per foreign key in this table. The block index serves the cascade from blocks.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_block_variety_history_blockId` ON `block_variety_history` (`blockId`)");
        // The varietyId index lets the RESTRICT check on a variety delete find referencing rows
        // without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_block_variety_history_varietyId` ON `block_variety_history` (`varietyId`)");
        // Per-block operation log, removed along with its block through CASCADE on blockId. type
        // is free TEXT, and nothing in the schema limits its values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vineyard_operations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blockId` INTEGER NOT NULL, `type` TEXT, `date` TEXT, `title` TEXT, `notes` TEXT, FOREIGN KEY(`blockId`) REFERENCES `blocks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for finding a block's operations and for the cascade when a block is deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vineyard_operations_blockId` ON `vineyard_operations` (`blockId`)");
        // Index for filtering operations by their type string.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vineyard_operations_type` ON `vineyard_operations` (`type`)");
        // Harvest rows hang off a block (CASCADE) and a variety (RESTRICT). Tracing one delete:
        // removing parcel 3 removes its blocks, then every harvest on those blocks, then every
        // crushing of those harvests. Any wine batch made from those harvests survives, with its
        // harvestId set to NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `harvests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `blockId` INTEGER NOT NULL, `varietyId` INTEGER NOT NULL, `method` TEXT, `weather` TEXT, `operator` TEXT, `sugarBrix` REAL, `ta` REAL, `ph` REAL, `weightTonnes` REAL, `truck` TEXT, `bin` TEXT, `destinationWinery` TEXT, `areaHa` REAL, `notes` TEXT, FOREIGN KEY(`blockId`) REFERENCES `blocks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`varietyId`) REFERENCES `varieties`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
        // Index on the block link, used by per-block queries and by the cascade from blocks.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_harvests_blockId` ON `harvests` (`blockId`)");
        // Index on the variety link, which also serves the RESTRICT check when a variety is
        // deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_harvests_varietyId` ON `harvests` (`varietyId`)");
        // date is TEXT, so range queries on this index compare dates as strings; their order
        // matches calendar order only if every stored date uses one fixed-width format.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_harvests_date` ON `harvests` (`date`)");
        // Each crushing needs a harvest (harvestId is NOT NULL) and is deleted along with that
        // harvest. The weight, volume and percentage columns are independent REALs. The schema
        // enforces no relation between them, for example between wastagePct and wastageKg.
        db.execSQL("CREATE TABLE IF NOT EXISTS `crushings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harvestId` INTEGER NOT NULL, `date` TEXT, `crusher` TEXT, `press` TEXT, `destemmer` TEXT, `operator` TEXT, `grossWeightKg` REAL, `netGrapesKg` REAL, `stemsKg` REAL, `juiceLitres` REAL, `juiceWeightKg` REAL, `pomaceKg` REAL, `leesKg` REAL, `freeRunLitres` REAL, `pressFractionLitres` REAL, `conversionRatePct` REAL, `wastageKg` REAL, `wastagePct` REAL, `notes` TEXT, FOREIGN KEY(`harvestId`) REFERENCES `harvests`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for listing a harvest's crushings and for the cascade when a harvest is deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crushings_harvestId` ON `crushings` (`harvestId`)");
        // Index on the TEXT date for ordering or filtering crushings by date.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_crushings_date` ON `crushings` (`date`)");
        // Unlike a crushing, a wine batch survives the deletion of its harvest: harvestId is
        // nullable with ON DELETE SET NULL. organic and biodynamic are INTEGER NOT NULL, so every
        // insert must give each a value. code is indexed but not unique, so two batches may share
        // a code.
        db.execSQL("CREATE TABLE IF NOT EXISTS `wine_batches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `harvestId` INTEGER, `currentVolumeL` REAL, `currentAlcohol` REAL, `status` TEXT, `owner` TEXT, `client` TEXT, `vintage` INTEGER, `wineStyle` TEXT, `colour` TEXT, `organic` INTEGER NOT NULL, `biodynamic` INTEGER NOT NULL, `notes` TEXT, FOREIGN KEY(`harvestId`) REFERENCES `harvests`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index on the optional harvest link, used by the SET NULL pass when a harvest is deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wine_batches_harvestId` ON `wine_batches` (`harvestId`)");
        // Non-unique lookup index on the batch code.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wine_batches_code` ON `wine_batches` (`code`)");
        // Lookup index on the status string.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_wine_batches_status` ON `wine_batches` (`status`)");
        // currentBatchId is nullable with SET NULL. Deleting batch 12 clears the link on any tank
        // holding it but keeps the tank row, and its currentVolumeL is left unchanged.
        // temperatureControl is INTEGER NOT NULL and must always be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tanks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `capacityL` REAL, `material` TEXT, `shape` TEXT, `temperatureControl` INTEGER NOT NULL, `cleaningStatus` TEXT, `currentVolumeL` REAL, `currentBatchId` INTEGER, `notes` TEXT, FOREIGN KEY(`currentBatchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index on the batch link, searched when a batch is deleted and its tanks need clearing.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tanks_currentBatchId` ON `tanks` (`currentBatchId`)");
        // Non-unique index on the tank name, so two tanks may share a name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tanks_name` ON `tanks` (`name`)");
        // Same link rule as tanks: deleting the current batch sets currentBatchId to NULL and
        // keeps the barrel. fillPct and volumeL are separate stored values, and the schema does
        // not check one against the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `barrels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `volumeL` REAL, `oak` TEXT, `toast` TEXT, `cooper` TEXT, `ageYears` INTEGER, `location` TEXT, `fillPct` REAL, `currentBatchId` INTEGER, `notes` TEXT, FOREIGN KEY(`currentBatchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index on the barrel's batch link, used by the SET NULL pass.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_barrels_currentBatchId` ON `barrels` (`currentBatchId`)");
        // Non-unique lookup index on the barrel code.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_barrels_code` ON `barrels` (`code`)");
        // batchId is required and uses CASCADE, while tankId and barrelId are optional and use SET
        // NULL. Deleting a batch deletes its cellar operations. Deleting a tank only clears tankId
        // on the operations that used it, so those history rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cellar_operations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `type` TEXT, `batchId` INTEGER NOT NULL, `tankId` INTEGER, `barrelId` INTEGER, `title` TEXT, `volumeL` REAL, `notes` TEXT, FOREIGN KEY(`batchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tankId`) REFERENCES `tanks`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`barrelId`) REFERENCES `barrels`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Five indices follow: one per foreign key, so each of the three parent deletes can find
        // dependent rows, plus one each for type and date filters.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cellar_operations_batchId` ON `cellar_operations` (`batchId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cellar_operations_tankId` ON `cellar_operations` (`tankId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cellar_operations_barrelId` ON `cellar_operations` (`barrelId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cellar_operations_type` ON `cellar_operations` (`type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cellar_operations_date` ON `cellar_operations` (`date`)");
        // Lab results belong to one batch and are deleted with it. colour is stored as TEXT, while
        // the measured values are nullable REALs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lab_analyses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `batchId` INTEGER NOT NULL, `alcohol` REAL, `sugar` REAL, `ph` REAL, `ta` REAL, `va` REAL, `so2` REAL, `colour` TEXT, `turbidity` REAL, `comments` TEXT, FOREIGN KEY(`batchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for listing a batch's analyses and for the cascade from wine_batches.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lab_analyses_batchId` ON `lab_analyses` (`batchId`)");
        // Date index for analyses, again ordered by TEXT comparison.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_lab_analyses_date` ON `lab_analyses` (`date`)");
        // Blend header with no foreign keys. Its parts live in blend_components.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blends` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `date` TEXT, `targetVolumeL` REAL, `notes` TEXT)");
        // Join rows linking a blend to a wine batch. Deleting the blend drops its components
        // (CASCADE). Deleting a batch that any component still names is refused (RESTRICT). The
        // schema does not check percentage or volumeL against targetVolumeL, or against each
        // other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blend_components` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blendId` INTEGER NOT NULL, `batchId` INTEGER NOT NULL, `percentage` REAL, `volumeL` REAL, FOREIGN KEY(`blendId`) REFERENCES `blends`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`batchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
        // Index for loading a blend's components and for the cascade when a blend is deleted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_blend_components_blendId` ON `blend_components` (`blendId`)");
        // Index that lets the RESTRICT check on a batch delete find components quickly.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_blend_components_batchId` ON `blend_components` (`batchId`)");
        // A bottling run belongs to one batch and is removed with it, and bottles then cascade
        // from the run. bottlesProduced is a nullable INTEGER and volumeL a nullable REAL, and the
        // schema does not relate them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bottle_runs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batchId` INTEGER NOT NULL, `date` TEXT, `bottleSizeMl` REAL, `closure` TEXT, `capsule` TEXT, `label` TEXT, `backLabel` TEXT, `carton` TEXT, `pallet` TEXT, `volumeL` REAL, `bottlesProduced` INTEGER, `notes` TEXT, FOREIGN KEY(`batchId`) REFERENCES `wine_batches`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for listing a batch's runs and for the cascade from wine_batches.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bottle_runs_batchId` ON `bottle_runs` (`batchId`)");
        // Date index for ordering or filtering runs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bottle_runs_date` ON `bottle_runs` (`date`)");
        // Warehouse root table. Zones and items both cascade from it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `warehouses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `address` TEXT, `notes` TEXT)");
        // A zone needs a warehouse and is deleted with it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_zones` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `warehouseId` INTEGER NOT NULL, `name` TEXT, `notes` TEXT, FOREIGN KEY(`warehouseId`) REFERENCES `warehouses`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the warehouse link, for listing zones and for the cascade.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_zones_warehouseId` ON `inventory_zones` (`warehouseId`)");
        // An item must belong to a warehouse (CASCADE) and may sit in a zone (SET NULL). Deleting
        // zone 4 keeps its items but clears their zoneId. Deleting the warehouse removes its items
        // and, through them, their movements.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `warehouseId` INTEGER NOT NULL, `zoneId` INTEGER, `type` TEXT, `code` TEXT, `description` TEXT, `quantity` REAL, `unit` TEXT, `locationRef` TEXT, `notes` TEXT, FOREIGN KEY(`warehouseId`) REFERENCES `warehouses`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`zoneId`) REFERENCES `inventory_zones`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Four indices follow: the two foreign-key columns plus lookups by type and by code. None
        // of them is unique, so codes may repeat.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_items_warehouseId` ON `inventory_items` (`warehouseId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_items_zoneId` ON `inventory_items` (`zoneId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_items_type` ON `inventory_items` (`type`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_items_code` ON `inventory_items` (`code`)");
        // Movements cascade from their item. fromZoneId and toZoneId both point at inventory_zones
        // with SET NULL, so removing a zone keeps each movement and blanks whichever side named
        // that zone. quantity is a REAL with no sign or range constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_movements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `date` TEXT, `type` TEXT, `fromZoneId` INTEGER, `toZoneId` INTEGER, `quantity` REAL, `notes` TEXT, FOREIGN KEY(`itemId`) REFERENCES `inventory_items`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`fromZoneId`) REFERENCES `inventory_zones`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL , FOREIGN KEY(`toZoneId`) REFERENCES `inventory_zones`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index for an item's movement history and for the cascade from items. The next two
        // indices let a zone delete find rows on either side, and the last orders movements by
        // date.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_movements_itemId` ON `inventory_movements` (`itemId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_movements_fromZoneId` ON `inventory_movements` (`fromZoneId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_movements_toZoneId` ON `inventory_movements` (`toZoneId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventory_movements_date` ON `inventory_movements` (`date`)");
        // Customer root table. Shipments cascade from it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `contact` TEXT, `address` TEXT, `notes` TEXT)");
        // Deleting a customer deletes that customer's shipments. The bottles on those shipments
        // then have shipmentId set to NULL and are not deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shipments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` INTEGER NOT NULL, `date` TEXT, `reference` TEXT, `palletCode` TEXT, `status` TEXT, `notes` TEXT, FOREIGN KEY(`customerId`) REFERENCES `customers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for a customer's shipments and for the cascade.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_shipments_customerId` ON `shipments` (`customerId`)");
        // Non-unique index on reference, so two shipments may carry the same reference.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_shipments_reference` ON `shipments` (`reference`)");
        // A bottle must come from a bottle run (CASCADE) and may be on a shipment (SET NULL).
        // Deleting a shipment clears shipmentId on its bottles and keeps them. Deleting a run
        // deletes its bottles.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bottles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `bottleRunId` INTEGER NOT NULL, `shipmentId` INTEGER, `caseCode` TEXT, `notes` TEXT, FOREIGN KEY(`bottleRunId`) REFERENCES `bottle_runs`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`shipmentId`) REFERENCES `shipments`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // The only UNIQUE index in the schema. Two bottles cannot share a non-null code, and an
        // insert with a code already taken fails with a constraint error. SQLite treats NULLs as
        // distinct here, so any number of bottles may have a NULL code.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bottles_code` ON `bottles` (`code`)");
        // Index for a run's bottles and for the cascade from bottle_runs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bottles_bottleRunId` ON `bottles` (`bottleRunId`)");
        // Index searched when a shipment is deleted and its bottles need clearing.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bottles_shipmentId` ON `bottles` (`shipmentId`)");
        // Non-unique lookup by case code, since many bottles share one case.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_bottles_caseCode` ON `bottles` (`caseCode`)");
        // Room's bookkeeping table. The fixed id 42 together with INSERT OR REPLACE keeps it at
        // one row: a repeated run overwrites the hash rather than adding a second row.
        // RoomOpenHelper reads this value on open and compares it with the hashes given to its
        // constructor.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb79f8e2afa23749ca92ede3ed0dcdbb')");
      }

      // Destructive reset: drops every table by name, then notifies each registered callback. All
      // data is lost, and RoomOpenHelper follows this with createAllTables on the same connection.
      // IF EXISTS makes an absent table harmless. room_master_table is not dropped here, and
      // createAllTables overwrites its single row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `growers`");
        db.execSQL("DROP TABLE IF EXISTS `varieties`");
        db.execSQL("DROP TABLE IF EXISTS `parcels`");
        db.execSQL("DROP TABLE IF EXISTS `blocks`");
        db.execSQL("DROP TABLE IF EXISTS `block_variety_history`");
        db.execSQL("DROP TABLE IF EXISTS `vineyard_operations`");
        db.execSQL("DROP TABLE IF EXISTS `harvests`");
        db.execSQL("DROP TABLE IF EXISTS `crushings`");
        db.execSQL("DROP TABLE IF EXISTS `wine_batches`");
        db.execSQL("DROP TABLE IF EXISTS `tanks`");
        db.execSQL("DROP TABLE IF EXISTS `barrels`");
        db.execSQL("DROP TABLE IF EXISTS `cellar_operations`");
        db.execSQL("DROP TABLE IF EXISTS `lab_analyses`");
        db.execSQL("DROP TABLE IF EXISTS `blends`");
        db.execSQL("DROP TABLE IF EXISTS `blend_components`");
        db.execSQL("DROP TABLE IF EXISTS `bottle_runs`");
        db.execSQL("DROP TABLE IF EXISTS `warehouses`");
        db.execSQL("DROP TABLE IF EXISTS `inventory_zones`");
        db.execSQL("DROP TABLE IF EXISTS `inventory_items`");
        db.execSQL("DROP TABLE IF EXISTS `inventory_movements`");
        db.execSQL("DROP TABLE IF EXISTS `customers`");
        db.execSQL("DROP TABLE IF EXISTS `shipments`");
        db.execSQL("DROP TABLE IF EXISTS `bottles`");
        // mCallbacks holds the callbacks registered on the builder and is null when none were
        // added. It is read into a local so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Fires after createAllTables for a new file and only forwards to the registered callbacks.
      // Rows a callback inserts here therefore land in freshly created, empty tables.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order of steps matters: the
      // connection is stored first, foreign keys are switched on, the invalidation tracker is
      // attached, and only then do the user callbacks run, so a callback that writes data already
      // has the schema's CASCADE, SET NULL and RESTRICT rules enforced.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The base class keeps this connection as its open database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Binds the tracker built by createInvalidationTracker to this connection, so observed
        // queries can learn of writes to the listed tables.
        internalInitInvalidationTracker(db);
        // Read into a local for the same reason as in dropAllTables; a null list means no
        // callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Called before migrations run. It removes Room's FTS content-sync triggers, but this schema
      // registers no FTS shadow tables (the shadow map in createInvalidationTracker is empty).
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty because no FTS tables exist, so there are no sync triggers to restore after
      // migrating.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares the live file with the expected shape, one table at a time, in the same order as
      // createAllTables. Each block builds column, foreign-key and index descriptions, reads the
      // real ones with TableInfo.read, and returns a failure naming the table and its entity at
      // the first mismatch. Later tables are then not checked. Columns are matched by name, so
      // declaration order does not matter, but declared type, not-null flag and primary-key
      // position all do.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, not-null flag, primary-key position (1 for id,
        // 0 for every other column), default value (none anywhere here) and origin. The 6 given to
        // the map is only its starting capacity, matching the six growers columns. A CREATE
        // statement above and its block here must describe the same table, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsGrowers = new HashMap<String, TableInfo.Column>(6);
        _columnsGrowers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrowers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrowers.put("abn", new TableInfo.Column("abn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrowers.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrowers.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrowers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // growers declares no foreign keys and no indices, so both expected sets are empty. An
        // extra index added to the live table would therefore make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrowers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGrowers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGrowers = new TableInfo("growers", _columnsGrowers, _foreignKeysGrowers, _indicesGrowers);
        final TableInfo _existingGrowers = TableInfo.read(db, "growers");
        // On a mismatch the result carries both descriptions. RoomOpenHelper turns a false result
        // into an exception, so the database is not handed out with a wrong schema.
        if (!_infoGrowers.equals(_existingGrowers)) {
          return new RoomOpenHelper.ValidationResult(false, "growers(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower).\n"
                  + " Expected:\n" + _infoGrowers + "\n"
                  + " Found:\n" + _existingGrowers);
        }
        // varieties expects id plus two nullable TEXT columns, with no keys or indices.
        final HashMap<String, TableInfo.Column> _columnsVarieties = new HashMap<String, TableInfo.Column>(3);
        _columnsVarieties.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVarieties.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVarieties.put("colour", new TableInfo.Column("colour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVarieties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVarieties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVarieties = new TableInfo("varieties", _columnsVarieties, _foreignKeysVarieties, _indicesVarieties);
        final TableInfo _existingVarieties = TableInfo.read(db, "varieties");
        if (!_infoVarieties.equals(_existingVarieties)) {
          return new RoomOpenHelper.ValidationResult(false, "varieties(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety).\n"
                  + " Expected:\n" + _infoVarieties + "\n"
                  + " Found:\n" + _existingVarieties);
        }
        // parcels expects 11 columns. growerId is flagged nullable (false, 0), matching the plain
        // INTEGER in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsParcels = new HashMap<String, TableInfo.Column>(11);
        _columnsParcels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("growerId", new TableInfo.Column("growerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("polygonJson", new TableInfo.Column("polygonJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("areaHa", new TableInfo.Column("areaHa", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("areaAcres", new TableInfo.Column("areaAcres", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("areaM2", new TableInfo.Column("areaM2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("perimeterM", new TableInfo.Column("perimeterM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("centroidLat", new TableInfo.Column("centroidLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("centroidLng", new TableInfo.Column("centroidLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParcels.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysParcels = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the on-delete action, the on-update action,
        // the child columns and the parent columns. The action strings are compared with the live
        // key, so they must match the CREATE statement: here SET NULL and NO ACTION.
        _foreignKeysParcels.add(new TableInfo.ForeignKey("growers", "SET NULL", "NO ACTION", Arrays.asList("growerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesParcels = new HashSet<TableInfo.Index>(1);
        // Index arguments are the name, the unique flag, the columns and their sort orders. SQLite
        // reports default ordering as ASC, which is why every entry says ASC although the CREATE
        // INDEX statements give no order.
        _indicesParcels.add(new TableInfo.Index("index_parcels_growerId", false, Arrays.asList("growerId"), Arrays.asList("ASC")));
        final TableInfo _infoParcels = new TableInfo("parcels", _columnsParcels, _foreignKeysParcels, _indicesParcels);
        final TableInfo _existingParcels = TableInfo.read(db, "parcels");
        if (!_infoParcels.equals(_existingParcels)) {
          return new RoomOpenHelper.ValidationResult(false, "parcels(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel).\n"
                  + " Expected:\n" + _infoParcels + "\n"
                  + " Found:\n" + _existingParcels);
        }
        // blocks also has 11 columns, but here parcelId is flagged not-null (true, 0), matching
        // NOT NULL in its CREATE. A live column that allowed NULL would fail validation even with
        // identical data.
        final HashMap<String, TableInfo.Column> _columnsBlocks = new HashMap<String, TableInfo.Column>(11);
        _columnsBlocks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("parcelId", new TableInfo.Column("parcelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("polygonJson", new TableInfo.Column("polygonJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("areaHa", new TableInfo.Column("areaHa", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("areaAcres", new TableInfo.Column("areaAcres", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("areaM2", new TableInfo.Column("areaM2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("perimeterM", new TableInfo.Column("perimeterM", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("centroidLat", new TableInfo.Column("centroidLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("centroidLng", new TableInfo.Column("centroidLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlocks.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlocks = new HashSet<TableInfo.ForeignKey>(1);
        // The CASCADE action is part of the comparison; a live key on parcelId declaring SET NULL
        // instead would be reported as a mismatch.
        _foreignKeysBlocks.add(new TableInfo.ForeignKey("parcels", "CASCADE", "NO ACTION", Arrays.asList("parcelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBlocks = new HashSet<TableInfo.Index>(1);
        _indicesBlocks.add(new TableInfo.Index("index_blocks_parcelId", false, Arrays.asList("parcelId"), Arrays.asList("ASC")));
        final TableInfo _infoBlocks = new TableInfo("blocks", _columnsBlocks, _foreignKeysBlocks, _indicesBlocks);
        final TableInfo _existingBlocks = TableInfo.read(db, "blocks");
        if (!_infoBlocks.equals(_existingBlocks)) {
          return new RoomOpenHelper.ValidationResult(false, "blocks(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block).\n"
                  + " Expected:\n" + _infoBlocks + "\n"
                  + " Found:\n" + _existingBlocks);
        }
        // block_variety_history expects 10 columns, with both blockId and varietyId required.
        final HashMap<String, TableInfo.Column> _columnsBlockVarietyHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsBlockVarietyHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("blockId", new TableInfo.Column("blockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("varietyId", new TableInfo.Column("varietyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("plantingDate", new TableInfo.Column("plantingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("removalDate", new TableInfo.Column("removalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("density", new TableInfo.Column("density", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("clone", new TableInfo.Column("clone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("rootstock", new TableInfo.Column("rootstock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("spacing", new TableInfo.Column("spacing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockVarietyHistory.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Keys are compared as a set, so the order of these two adds does not matter; each key's
        // parent, actions and columns are what count.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockVarietyHistory = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBlockVarietyHistory.add(new TableInfo.ForeignKey("blocks", "CASCADE", "NO ACTION", Arrays.asList("blockId"), Arrays.asList("id")));
        _foreignKeysBlockVarietyHistory.add(new TableInfo.ForeignKey("varieties", "RESTRICT", "NO ACTION", Arrays.asList("varietyId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBlockVarietyHistory = new HashSet<TableInfo.Index>(2);
        _indicesBlockVarietyHistory.add(new TableInfo.Index("index_block_variety_history_blockId", false, Arrays.asList("blockId"), Arrays.asList("ASC")));
        _indicesBlockVarietyHistory.add(new TableInfo.Index("index_block_variety_history_varietyId", false, Arrays.asList("varietyId"), Arrays.asList("ASC")));
        final TableInfo _infoBlockVarietyHistory = new TableInfo("block_variety_history", _columnsBlockVarietyHistory, _foreignKeysBlockVarietyHistory, _indicesBlockVarietyHistory);
        final TableInfo _existingBlockVarietyHistory = TableInfo.read(db, "block_variety_history");
        if (!_infoBlockVarietyHistory.equals(_existingBlockVarietyHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "block_variety_history(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory).\n"
                  + " Expected:\n" + _infoBlockVarietyHistory + "\n"
                  + " Found:\n" + _existingBlockVarietyHistory);
        }
        // vineyard_operations expects six columns, one CASCADE key and two indices.
        final HashMap<String, TableInfo.Column> _columnsVineyardOperations = new HashMap<String, TableInfo.Column>(6);
        _columnsVineyardOperations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVineyardOperations.put("blockId", new TableInfo.Column("blockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVineyardOperations.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVineyardOperations.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVineyardOperations.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVineyardOperations.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVineyardOperations = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysVineyardOperations.add(new TableInfo.ForeignKey("blocks", "CASCADE", "NO ACTION", Arrays.asList("blockId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesVineyardOperations = new HashSet<TableInfo.Index>(2);
        _indicesVineyardOperations.add(new TableInfo.Index("index_vineyard_operations_blockId", false, Arrays.asList("blockId"), Arrays.asList("ASC")));
        _indicesVineyardOperations.add(new TableInfo.Index("index_vineyard_operations_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final TableInfo _infoVineyardOperations = new TableInfo("vineyard_operations", _columnsVineyardOperations, _foreignKeysVineyardOperations, _indicesVineyardOperations);
        final TableInfo _existingVineyardOperations = TableInfo.read(db, "vineyard_operations");
        if (!_infoVineyardOperations.equals(_existingVineyardOperations)) {
          return new RoomOpenHelper.ValidationResult(false, "vineyard_operations(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation).\n"
                  + " Expected:\n" + _infoVineyardOperations + "\n"
                  + " Found:\n" + _existingVineyardOperations);
        }
        // harvests expects 16 columns, two keys and three indices, matching its CREATE statement
        // and the three CREATE INDEX statements after it.
        final HashMap<String, TableInfo.Column> _columnsHarvests = new HashMap<String, TableInfo.Column>(16);
        _columnsHarvests.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("blockId", new TableInfo.Column("blockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("varietyId", new TableInfo.Column("varietyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("method", new TableInfo.Column("method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("weather", new TableInfo.Column("weather", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("sugarBrix", new TableInfo.Column("sugarBrix", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("ta", new TableInfo.Column("ta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("ph", new TableInfo.Column("ph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("weightTonnes", new TableInfo.Column("weightTonnes", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("truck", new TableInfo.Column("truck", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("bin", new TableInfo.Column("bin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("destinationWinery", new TableInfo.Column("destinationWinery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("areaHa", new TableInfo.Column("areaHa", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHarvests.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // RESTRICT on varietyId is part of the expected key, so a live table declaring NO ACTION
        // for that column would not match.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHarvests = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysHarvests.add(new TableInfo.ForeignKey("blocks", "CASCADE", "NO ACTION", Arrays.asList("blockId"), Arrays.asList("id")));
        _foreignKeysHarvests.add(new TableInfo.ForeignKey("varieties", "RESTRICT", "NO ACTION", Arrays.asList("varietyId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesHarvests = new HashSet<TableInfo.Index>(3);
        _indicesHarvests.add(new TableInfo.Index("index_harvests_blockId", false, Arrays.asList("blockId"), Arrays.asList("ASC")));
        _indicesHarvests.add(new TableInfo.Index("index_harvests_varietyId", false, Arrays.asList("varietyId"), Arrays.asList("ASC")));
        _indicesHarvests.add(new TableInfo.Index("index_harvests_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoHarvests = new TableInfo("harvests", _columnsHarvests, _foreignKeysHarvests, _indicesHarvests);
        final TableInfo _existingHarvests = TableInfo.read(db, "harvests");
        if (!_infoHarvests.equals(_existingHarvests)) {
          return new RoomOpenHelper.ValidationResult(false, "harvests(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest).\n"
                  + " Expected:\n" + _infoHarvests + "\n"
                  + " Found:\n" + _existingHarvests);
        }
        // crushings is the widest table, with 20 expected columns; apart from id, only harvestId
        // is required.
        final HashMap<String, TableInfo.Column> _columnsCrushings = new HashMap<String, TableInfo.Column>(20);
        _columnsCrushings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("harvestId", new TableInfo.Column("harvestId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("crusher", new TableInfo.Column("crusher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("press", new TableInfo.Column("press", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("destemmer", new TableInfo.Column("destemmer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("grossWeightKg", new TableInfo.Column("grossWeightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("netGrapesKg", new TableInfo.Column("netGrapesKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("stemsKg", new TableInfo.Column("stemsKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("juiceLitres", new TableInfo.Column("juiceLitres", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("juiceWeightKg", new TableInfo.Column("juiceWeightKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("pomaceKg", new TableInfo.Column("pomaceKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("leesKg", new TableInfo.Column("leesKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("freeRunLitres", new TableInfo.Column("freeRunLitres", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("pressFractionLitres", new TableInfo.Column("pressFractionLitres", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("conversionRatePct", new TableInfo.Column("conversionRatePct", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("wastageKg", new TableInfo.Column("wastageKg", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("wastagePct", new TableInfo.Column("wastagePct", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrushings.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCrushings = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCrushings.add(new TableInfo.ForeignKey("harvests", "CASCADE", "NO ACTION", Arrays.asList("harvestId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCrushings = new HashSet<TableInfo.Index>(2);
        _indicesCrushings.add(new TableInfo.Index("index_crushings_harvestId", false, Arrays.asList("harvestId"), Arrays.asList("ASC")));
        _indicesCrushings.add(new TableInfo.Index("index_crushings_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoCrushings = new TableInfo("crushings", _columnsCrushings, _foreignKeysCrushings, _indicesCrushings);
        final TableInfo _existingCrushings = TableInfo.read(db, "crushings");
        if (!_infoCrushings.equals(_existingCrushings)) {
          return new RoomOpenHelper.ValidationResult(false, "crushings(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing).\n"
                  + " Expected:\n" + _infoCrushings + "\n"
                  + " Found:\n" + _existingCrushings);
        }
        // wine_batches expects 14 columns. organic and biodynamic are the only not-null columns
        // besides id, each flagged (true, 0).
        final HashMap<String, TableInfo.Column> _columnsWineBatches = new HashMap<String, TableInfo.Column>(14);
        _columnsWineBatches.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("harvestId", new TableInfo.Column("harvestId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("currentVolumeL", new TableInfo.Column("currentVolumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("currentAlcohol", new TableInfo.Column("currentAlcohol", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("client", new TableInfo.Column("client", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("vintage", new TableInfo.Column("vintage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("wineStyle", new TableInfo.Column("wineStyle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("colour", new TableInfo.Column("colour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("organic", new TableInfo.Column("organic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("biodynamic", new TableInfo.Column("biodynamic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWineBatches.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWineBatches = new HashSet<TableInfo.ForeignKey>(1);
        // SET NULL on harvestId matches the CREATE statement, which lets batches outlive their
        // harvest.
        _foreignKeysWineBatches.add(new TableInfo.ForeignKey("harvests", "SET NULL", "NO ACTION", Arrays.asList("harvestId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWineBatches = new HashSet<TableInfo.Index>(3);
        _indicesWineBatches.add(new TableInfo.Index("index_wine_batches_harvestId", false, Arrays.asList("harvestId"), Arrays.asList("ASC")));
        _indicesWineBatches.add(new TableInfo.Index("index_wine_batches_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesWineBatches.add(new TableInfo.Index("index_wine_batches_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final TableInfo _infoWineBatches = new TableInfo("wine_batches", _columnsWineBatches, _foreignKeysWineBatches, _indicesWineBatches);
        final TableInfo _existingWineBatches = TableInfo.read(db, "wine_batches");
        if (!_infoWineBatches.equals(_existingWineBatches)) {
          return new RoomOpenHelper.ValidationResult(false, "wine_batches(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch).\n"
                  + " Expected:\n" + _infoWineBatches + "\n"
                  + " Found:\n" + _existingWineBatches);
        }
        // tanks expects 10 columns, and temperatureControl is the only required one besides id.
        final HashMap<String, TableInfo.Column> _columnsTanks = new HashMap<String, TableInfo.Column>(10);
        _columnsTanks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("capacityL", new TableInfo.Column("capacityL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("shape", new TableInfo.Column("shape", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("temperatureControl", new TableInfo.Column("temperatureControl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("cleaningStatus", new TableInfo.Column("cleaningStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("currentVolumeL", new TableInfo.Column("currentVolumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("currentBatchId", new TableInfo.Column("currentBatchId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTanks.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTanks = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTanks.add(new TableInfo.ForeignKey("wine_batches", "SET NULL", "NO ACTION", Arrays.asList("currentBatchId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTanks = new HashSet<TableInfo.Index>(2);
        _indicesTanks.add(new TableInfo.Index("index_tanks_currentBatchId", false, Arrays.asList("currentBatchId"), Arrays.asList("ASC")));
        _indicesTanks.add(new TableInfo.Index("index_tanks_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoTanks = new TableInfo("tanks", _columnsTanks, _foreignKeysTanks, _indicesTanks);
        final TableInfo _existingTanks = TableInfo.read(db, "tanks");
        if (!_infoTanks.equals(_existingTanks)) {
          return new RoomOpenHelper.ValidationResult(false, "tanks(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank).\n"
                  + " Expected:\n" + _infoTanks + "\n"
                  + " Found:\n" + _existingTanks);
        }
        // barrels expects 11 columns, all nullable except id.
        final HashMap<String, TableInfo.Column> _columnsBarrels = new HashMap<String, TableInfo.Column>(11);
        _columnsBarrels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("volumeL", new TableInfo.Column("volumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("oak", new TableInfo.Column("oak", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("toast", new TableInfo.Column("toast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("cooper", new TableInfo.Column("cooper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("ageYears", new TableInfo.Column("ageYears", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("fillPct", new TableInfo.Column("fillPct", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("currentBatchId", new TableInfo.Column("currentBatchId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBarrels.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBarrels = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBarrels.add(new TableInfo.ForeignKey("wine_batches", "SET NULL", "NO ACTION", Arrays.asList("currentBatchId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBarrels = new HashSet<TableInfo.Index>(2);
        _indicesBarrels.add(new TableInfo.Index("index_barrels_currentBatchId", false, Arrays.asList("currentBatchId"), Arrays.asList("ASC")));
        _indicesBarrels.add(new TableInfo.Index("index_barrels_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        final TableInfo _infoBarrels = new TableInfo("barrels", _columnsBarrels, _foreignKeysBarrels, _indicesBarrels);
        final TableInfo _existingBarrels = TableInfo.read(db, "barrels");
        if (!_infoBarrels.equals(_existingBarrels)) {
          return new RoomOpenHelper.ValidationResult(false, "barrels(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel).\n"
                  + " Expected:\n" + _infoBarrels + "\n"
                  + " Found:\n" + _existingBarrels);
        }
        // cellar_operations expects nine columns, three keys and five indices. Index names are
        // part of what is compared, so each must match its CREATE INDEX name exactly.
        final HashMap<String, TableInfo.Column> _columnsCellarOperations = new HashMap<String, TableInfo.Column>(9);
        _columnsCellarOperations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("tankId", new TableInfo.Column("tankId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("barrelId", new TableInfo.Column("barrelId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("volumeL", new TableInfo.Column("volumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellarOperations.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One CASCADE and two SET NULL keys, mirroring the three delete rules in the CREATE
        // statement.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCellarOperations = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysCellarOperations.add(new TableInfo.ForeignKey("wine_batches", "CASCADE", "NO ACTION", Arrays.asList("batchId"), Arrays.asList("id")));
        _foreignKeysCellarOperations.add(new TableInfo.ForeignKey("tanks", "SET NULL", "NO ACTION", Arrays.asList("tankId"), Arrays.asList("id")));
        _foreignKeysCellarOperations.add(new TableInfo.ForeignKey("barrels", "SET NULL", "NO ACTION", Arrays.asList("barrelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCellarOperations = new HashSet<TableInfo.Index>(5);
        _indicesCellarOperations.add(new TableInfo.Index("index_cellar_operations_batchId", false, Arrays.asList("batchId"), Arrays.asList("ASC")));
        _indicesCellarOperations.add(new TableInfo.Index("index_cellar_operations_tankId", false, Arrays.asList("tankId"), Arrays.asList("ASC")));
        _indicesCellarOperations.add(new TableInfo.Index("index_cellar_operations_barrelId", false, Arrays.asList("barrelId"), Arrays.asList("ASC")));
        _indicesCellarOperations.add(new TableInfo.Index("index_cellar_operations_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        _indicesCellarOperations.add(new TableInfo.Index("index_cellar_operations_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoCellarOperations = new TableInfo("cellar_operations", _columnsCellarOperations, _foreignKeysCellarOperations, _indicesCellarOperations);
        final TableInfo _existingCellarOperations = TableInfo.read(db, "cellar_operations");
        if (!_infoCellarOperations.equals(_existingCellarOperations)) {
          return new RoomOpenHelper.ValidationResult(false, "cellar_operations(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation).\n"
                  + " Expected:\n" + _infoCellarOperations + "\n"
                  + " Found:\n" + _existingCellarOperations);
        }
        // lab_analyses expects 12 columns, with batchId the only required column besides id.
        final HashMap<String, TableInfo.Column> _columnsLabAnalyses = new HashMap<String, TableInfo.Column>(12);
        _columnsLabAnalyses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("alcohol", new TableInfo.Column("alcohol", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("sugar", new TableInfo.Column("sugar", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("ph", new TableInfo.Column("ph", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("ta", new TableInfo.Column("ta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("va", new TableInfo.Column("va", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("so2", new TableInfo.Column("so2", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("colour", new TableInfo.Column("colour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("turbidity", new TableInfo.Column("turbidity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLabAnalyses.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabAnalyses = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLabAnalyses.add(new TableInfo.ForeignKey("wine_batches", "CASCADE", "NO ACTION", Arrays.asList("batchId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesLabAnalyses = new HashSet<TableInfo.Index>(2);
        _indicesLabAnalyses.add(new TableInfo.Index("index_lab_analyses_batchId", false, Arrays.asList("batchId"), Arrays.asList("ASC")));
        _indicesLabAnalyses.add(new TableInfo.Index("index_lab_analyses_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoLabAnalyses = new TableInfo("lab_analyses", _columnsLabAnalyses, _foreignKeysLabAnalyses, _indicesLabAnalyses);
        final TableInfo _existingLabAnalyses = TableInfo.read(db, "lab_analyses");
        if (!_infoLabAnalyses.equals(_existingLabAnalyses)) {
          return new RoomOpenHelper.ValidationResult(false, "lab_analyses(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis).\n"
                  + " Expected:\n" + _infoLabAnalyses + "\n"
                  + " Found:\n" + _existingLabAnalyses);
        }
        // blends expects five columns and no keys or indices.
        final HashMap<String, TableInfo.Column> _columnsBlends = new HashMap<String, TableInfo.Column>(5);
        _columnsBlends.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlends.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlends.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlends.put("targetVolumeL", new TableInfo.Column("targetVolumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlends.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlends = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlends = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlends = new TableInfo("blends", _columnsBlends, _foreignKeysBlends, _indicesBlends);
        final TableInfo _existingBlends = TableInfo.read(db, "blends");
        if (!_infoBlends.equals(_existingBlends)) {
          return new RoomOpenHelper.ValidationResult(false, "blends(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend).\n"
                  + " Expected:\n" + _infoBlends + "\n"
                  + " Found:\n" + _existingBlends);
        }
        // blend_components expects five columns, with both link columns required.
        final HashMap<String, TableInfo.Column> _columnsBlendComponents = new HashMap<String, TableInfo.Column>(5);
        _columnsBlendComponents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlendComponents.put("blendId", new TableInfo.Column("blendId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlendComponents.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlendComponents.put("percentage", new TableInfo.Column("percentage", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlendComponents.put("volumeL", new TableInfo.Column("volumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlendComponents = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBlendComponents.add(new TableInfo.ForeignKey("blends", "CASCADE", "NO ACTION", Arrays.asList("blendId"), Arrays.asList("id")));
        // RESTRICT on batchId must match the live key, which guards batches still used in a blend.
        _foreignKeysBlendComponents.add(new TableInfo.ForeignKey("wine_batches", "RESTRICT", "NO ACTION", Arrays.asList("batchId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBlendComponents = new HashSet<TableInfo.Index>(2);
        _indicesBlendComponents.add(new TableInfo.Index("index_blend_components_blendId", false, Arrays.asList("blendId"), Arrays.asList("ASC")));
        _indicesBlendComponents.add(new TableInfo.Index("index_blend_components_batchId", false, Arrays.asList("batchId"), Arrays.asList("ASC")));
        final TableInfo _infoBlendComponents = new TableInfo("blend_components", _columnsBlendComponents, _foreignKeysBlendComponents, _indicesBlendComponents);
        final TableInfo _existingBlendComponents = TableInfo.read(db, "blend_components");
        if (!_infoBlendComponents.equals(_existingBlendComponents)) {
          return new RoomOpenHelper.ValidationResult(false, "blend_components(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent).\n"
                  + " Expected:\n" + _infoBlendComponents + "\n"
                  + " Found:\n" + _existingBlendComponents);
        }
        // bottle_runs expects 13 columns, one CASCADE key and two indices.
        final HashMap<String, TableInfo.Column> _columnsBottleRuns = new HashMap<String, TableInfo.Column>(13);
        _columnsBottleRuns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("batchId", new TableInfo.Column("batchId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("bottleSizeMl", new TableInfo.Column("bottleSizeMl", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("closure", new TableInfo.Column("closure", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("capsule", new TableInfo.Column("capsule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("backLabel", new TableInfo.Column("backLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("carton", new TableInfo.Column("carton", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("pallet", new TableInfo.Column("pallet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("volumeL", new TableInfo.Column("volumeL", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("bottlesProduced", new TableInfo.Column("bottlesProduced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottleRuns.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBottleRuns = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBottleRuns.add(new TableInfo.ForeignKey("wine_batches", "CASCADE", "NO ACTION", Arrays.asList("batchId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBottleRuns = new HashSet<TableInfo.Index>(2);
        _indicesBottleRuns.add(new TableInfo.Index("index_bottle_runs_batchId", false, Arrays.asList("batchId"), Arrays.asList("ASC")));
        _indicesBottleRuns.add(new TableInfo.Index("index_bottle_runs_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoBottleRuns = new TableInfo("bottle_runs", _columnsBottleRuns, _foreignKeysBottleRuns, _indicesBottleRuns);
        final TableInfo _existingBottleRuns = TableInfo.read(db, "bottle_runs");
        if (!_infoBottleRuns.equals(_existingBottleRuns)) {
          return new RoomOpenHelper.ValidationResult(false, "bottle_runs(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun).\n"
                  + " Expected:\n" + _infoBottleRuns + "\n"
                  + " Found:\n" + _existingBottleRuns);
        }
        // warehouses expects four columns and nothing else.
        final HashMap<String, TableInfo.Column> _columnsWarehouses = new HashMap<String, TableInfo.Column>(4);
        _columnsWarehouses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarehouses.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarehouses.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWarehouses.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWarehouses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWarehouses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWarehouses = new TableInfo("warehouses", _columnsWarehouses, _foreignKeysWarehouses, _indicesWarehouses);
        final TableInfo _existingWarehouses = TableInfo.read(db, "warehouses");
        if (!_infoWarehouses.equals(_existingWarehouses)) {
          return new RoomOpenHelper.ValidationResult(false, "warehouses(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse).\n"
                  + " Expected:\n" + _infoWarehouses + "\n"
                  + " Found:\n" + _existingWarehouses);
        }
        // inventory_zones expects four columns, with warehouseId required.
        final HashMap<String, TableInfo.Column> _columnsInventoryZones = new HashMap<String, TableInfo.Column>(4);
        _columnsInventoryZones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryZones.put("warehouseId", new TableInfo.Column("warehouseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryZones.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryZones.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryZones = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInventoryZones.add(new TableInfo.ForeignKey("warehouses", "CASCADE", "NO ACTION", Arrays.asList("warehouseId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesInventoryZones = new HashSet<TableInfo.Index>(1);
        _indicesInventoryZones.add(new TableInfo.Index("index_inventory_zones_warehouseId", false, Arrays.asList("warehouseId"), Arrays.asList("ASC")));
        final TableInfo _infoInventoryZones = new TableInfo("inventory_zones", _columnsInventoryZones, _foreignKeysInventoryZones, _indicesInventoryZones);
        final TableInfo _existingInventoryZones = TableInfo.read(db, "inventory_zones");
        if (!_infoInventoryZones.equals(_existingInventoryZones)) {
          return new RoomOpenHelper.ValidationResult(false, "inventory_zones(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone).\n"
                  + " Expected:\n" + _infoInventoryZones + "\n"
                  + " Found:\n" + _existingInventoryZones);
        }
        // inventory_items expects 10 columns, two keys with different actions and four indices.
        final HashMap<String, TableInfo.Column> _columnsInventoryItems = new HashMap<String, TableInfo.Column>(10);
        _columnsInventoryItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("warehouseId", new TableInfo.Column("warehouseId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("zoneId", new TableInfo.Column("zoneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("locationRef", new TableInfo.Column("locationRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryItems.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryItems = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysInventoryItems.add(new TableInfo.ForeignKey("warehouses", "CASCADE", "NO ACTION", Arrays.asList("warehouseId"), Arrays.asList("id")));
        _foreignKeysInventoryItems.add(new TableInfo.ForeignKey("inventory_zones", "SET NULL", "NO ACTION", Arrays.asList("zoneId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesInventoryItems = new HashSet<TableInfo.Index>(4);
        _indicesInventoryItems.add(new TableInfo.Index("index_inventory_items_warehouseId", false, Arrays.asList("warehouseId"), Arrays.asList("ASC")));
        _indicesInventoryItems.add(new TableInfo.Index("index_inventory_items_zoneId", false, Arrays.asList("zoneId"), Arrays.asList("ASC")));
        _indicesInventoryItems.add(new TableInfo.Index("index_inventory_items_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        _indicesInventoryItems.add(new TableInfo.Index("index_inventory_items_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        final TableInfo _infoInventoryItems = new TableInfo("inventory_items", _columnsInventoryItems, _foreignKeysInventoryItems, _indicesInventoryItems);
        final TableInfo _existingInventoryItems = TableInfo.read(db, "inventory_items");
        if (!_infoInventoryItems.equals(_existingInventoryItems)) {
          return new RoomOpenHelper.ValidationResult(false, "inventory_items(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem).\n"
                  + " Expected:\n" + _infoInventoryItems + "\n"
                  + " Found:\n" + _existingInventoryItems);
        }
        // inventory_movements expects eight columns, three keys and four indices.
        final HashMap<String, TableInfo.Column> _columnsInventoryMovements = new HashMap<String, TableInfo.Column>(8);
        _columnsInventoryMovements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("fromZoneId", new TableInfo.Column("fromZoneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("toZoneId", new TableInfo.Column("toZoneId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("quantity", new TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventoryMovements.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both zone keys name the same parent and parent column and differ only in the child
        // column; each still counts as its own entry in the set.
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryMovements = new HashSet<TableInfo.ForeignKey>(3);
        _foreignKeysInventoryMovements.add(new TableInfo.ForeignKey("inventory_items", "CASCADE", "NO ACTION", Arrays.asList("itemId"), Arrays.asList("id")));
        _foreignKeysInventoryMovements.add(new TableInfo.ForeignKey("inventory_zones", "SET NULL", "NO ACTION", Arrays.asList("fromZoneId"), Arrays.asList("id")));
        _foreignKeysInventoryMovements.add(new TableInfo.ForeignKey("inventory_zones", "SET NULL", "NO ACTION", Arrays.asList("toZoneId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesInventoryMovements = new HashSet<TableInfo.Index>(4);
        _indicesInventoryMovements.add(new TableInfo.Index("index_inventory_movements_itemId", false, Arrays.asList("itemId"), Arrays.asList("ASC")));
        _indicesInventoryMovements.add(new TableInfo.Index("index_inventory_movements_fromZoneId", false, Arrays.asList("fromZoneId"), Arrays.asList("ASC")));
        _indicesInventoryMovements.add(new TableInfo.Index("index_inventory_movements_toZoneId", false, Arrays.asList("toZoneId"), Arrays.asList("ASC")));
        _indicesInventoryMovements.add(new TableInfo.Index("index_inventory_movements_date", false, Arrays.asList("date"), Arrays.asList("ASC")));
        final TableInfo _infoInventoryMovements = new TableInfo("inventory_movements", _columnsInventoryMovements, _foreignKeysInventoryMovements, _indicesInventoryMovements);
        final TableInfo _existingInventoryMovements = TableInfo.read(db, "inventory_movements");
        if (!_infoInventoryMovements.equals(_existingInventoryMovements)) {
          return new RoomOpenHelper.ValidationResult(false, "inventory_movements(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement).\n"
                  + " Expected:\n" + _infoInventoryMovements + "\n"
                  + " Found:\n" + _existingInventoryMovements);
        }
        // customers expects five columns and no keys or indices.
        final HashMap<String, TableInfo.Column> _columnsCustomers = new HashMap<String, TableInfo.Column>(5);
        _columnsCustomers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("contact", new TableInfo.Column("contact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomers.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomers = new TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
        final TableInfo _existingCustomers = TableInfo.read(db, "customers");
        if (!_infoCustomers.equals(_existingCustomers)) {
          return new RoomOpenHelper.ValidationResult(false, "customers(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer).\n"
                  + " Expected:\n" + _infoCustomers + "\n"
                  + " Found:\n" + _existingCustomers);
        }
        // shipments expects seven columns, with customerId required.
        final HashMap<String, TableInfo.Column> _columnsShipments = new HashMap<String, TableInfo.Column>(7);
        _columnsShipments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("customerId", new TableInfo.Column("customerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("reference", new TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("palletCode", new TableInfo.Column("palletCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShipments.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShipments = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysShipments.add(new TableInfo.ForeignKey("customers", "CASCADE", "NO ACTION", Arrays.asList("customerId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesShipments = new HashSet<TableInfo.Index>(2);
        _indicesShipments.add(new TableInfo.Index("index_shipments_customerId", false, Arrays.asList("customerId"), Arrays.asList("ASC")));
        _indicesShipments.add(new TableInfo.Index("index_shipments_reference", false, Arrays.asList("reference"), Arrays.asList("ASC")));
        final TableInfo _infoShipments = new TableInfo("shipments", _columnsShipments, _foreignKeysShipments, _indicesShipments);
        final TableInfo _existingShipments = TableInfo.read(db, "shipments");
        if (!_infoShipments.equals(_existingShipments)) {
          return new RoomOpenHelper.ValidationResult(false, "shipments(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment).\n"
                  + " Expected:\n" + _infoShipments + "\n"
                  + " Found:\n" + _existingShipments);
        }
        // bottles expects six columns, with bottleRunId required and shipmentId optional.
        final HashMap<String, TableInfo.Column> _columnsBottles = new HashMap<String, TableInfo.Column>(6);
        _columnsBottles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottles.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottles.put("bottleRunId", new TableInfo.Column("bottleRunId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottles.put("shipmentId", new TableInfo.Column("shipmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottles.put("caseCode", new TableInfo.Column("caseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBottles.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBottles = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBottles.add(new TableInfo.ForeignKey("bottle_runs", "CASCADE", "NO ACTION", Arrays.asList("bottleRunId"), Arrays.asList("id")));
        _foreignKeysBottles.add(new TableInfo.ForeignKey("shipments", "SET NULL", "NO ACTION", Arrays.asList("shipmentId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBottles = new HashSet<TableInfo.Index>(4);
        // true marks index_bottles_code as unique. This flag is compared, so a live index without
        // UNIQUE would fail validation.
        _indicesBottles.add(new TableInfo.Index("index_bottles_code", true, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesBottles.add(new TableInfo.Index("index_bottles_bottleRunId", false, Arrays.asList("bottleRunId"), Arrays.asList("ASC")));
        _indicesBottles.add(new TableInfo.Index("index_bottles_shipmentId", false, Arrays.asList("shipmentId"), Arrays.asList("ASC")));
        _indicesBottles.add(new TableInfo.Index("index_bottles_caseCode", false, Arrays.asList("caseCode"), Arrays.asList("ASC")));
        final TableInfo _infoBottles = new TableInfo("bottles", _columnsBottles, _foreignKeysBottles, _indicesBottles);
        final TableInfo _existingBottles = TableInfo.read(db, "bottles");
        if (!_infoBottles.equals(_existingBottles)) {
          return new RoomOpenHelper.ValidationResult(false, "bottles(au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle).\n"
                  + " Expected:\n" + _infoBottles + "\n"
                  + " Found:\n" + _existingBottles);
        }
        // Reached only after all 23 comparisons pass; the null message means there is no error to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bb79f8e2afa23749ca92ede3ed0dcdbb", "1dbe81bc9651225846fed5135d3c65c3");
    // Passes the name from the configuration; Room uses a null name for in-memory databases, where
    // no file is opened. The callback is the RoomOpenHelper built above, so every create, upgrade
    // and open goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides the SQLite implementation. The helper opens
    // lazily, so nothing is read or created until a connection is first requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose writes should wake observers of queries. No FTS shadow tables and no
  // views are declared, so both maps are empty. A table left out of this list could still be
  // queried, but changes to it would not reach observers.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 23 names match the tables created in createAllTables, in the same order.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "growers","varieties","parcels","blocks","block_variety_history","vineyard_operations","harvests","crushings","wine_batches","tanks","barrels","cellar_operations","lab_analyses","blends","blend_components","bottle_runs","warehouses","inventory_zones","inventory_items","inventory_movements","customers","shipments","bottles");
  }

  // Deletes every row of every table but keeps the schema. It uses the base-class transaction
  // helpers, then checkpoints and compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    // Gets the writable connection; if the database was not open yet, this may create or migrate
    // the file first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All 23 deletes share one transaction, so a failure part-way rolls back every row already
      // deleted.
      super.beginTransaction();
      // Defers foreign-key constraint checks to commit time, and SQLite switches this off again
      // when the transaction ends. Delete actions still fire row by row: for example, deleting
      // growers first sets parcels.growerId to NULL before the parcels themselves are deleted.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Tables are emptied in the same parent-first order in which they were created.
      _db.execSQL("DELETE FROM `growers`");
      _db.execSQL("DELETE FROM `varieties`");
      _db.execSQL("DELETE FROM `parcels`");
      _db.execSQL("DELETE FROM `blocks`");
      _db.execSQL("DELETE FROM `block_variety_history`");
      _db.execSQL("DELETE FROM `vineyard_operations`");
      _db.execSQL("DELETE FROM `harvests`");
      _db.execSQL("DELETE FROM `crushings`");
      _db.execSQL("DELETE FROM `wine_batches`");
      _db.execSQL("DELETE FROM `tanks`");
      _db.execSQL("DELETE FROM `barrels`");
      _db.execSQL("DELETE FROM `cellar_operations`");
      _db.execSQL("DELETE FROM `lab_analyses`");
      _db.execSQL("DELETE FROM `blends`");
      _db.execSQL("DELETE FROM `blend_components`");
      _db.execSQL("DELETE FROM `bottle_runs`");
      _db.execSQL("DELETE FROM `warehouses`");
      _db.execSQL("DELETE FROM `inventory_zones`");
      _db.execSQL("DELETE FROM `inventory_items`");
      _db.execSQL("DELETE FROM `inventory_movements`");
      _db.execSQL("DELETE FROM `customers`");
      _db.execSQL("DELETE FROM `shipments`");
      _db.execSQL("DELETE FROM `bottles`");
      // Marks success; without it, endTransaction rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, so the transaction always ends, either committed or rolled
      // back.
      super.endTransaction();
      // Forces a full checkpoint so write-ahead log content is copied into the main file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when this call was not nested in an
      // outer one. It rebuilds the file to give back the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells the base class which type-converter classes each DAO needs, mapping each DAO interface
  // to the list its implementation reports. The base class checks these lists against the
  // converters supplied when the database was built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GrowerDao.class, GrowerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VarietyDao.class, VarietyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParcelDao.class, ParcelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlockDao.class, BlockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlockVarietyHistoryDao.class, BlockVarietyHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VineyardOperationDao.class, VineyardOperationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HarvestDao.class, HarvestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CrushingDao.class, CrushingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WineBatchDao.class, WineBatchDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TankDao.class, TankDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BarrelDao.class, BarrelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CellarOperationDao.class, CellarOperationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LabAnalysisDao.class, LabAnalysisDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlendDao.class, BlendDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BlendComponentDao.class, BlendComponentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BottleRunDao.class, BottleRunDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WarehouseDao.class, WarehouseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InventoryZoneDao.class, InventoryZoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InventoryItemDao.class, InventoryItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InventoryMovementDao.class, InventoryMovementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShipmentDao.class, ShipmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BottleDao.class, BottleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so an empty set is returned.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations are declared, so version changes rely only on the migrations or fallback
  // settings given to the builder, which the version-7 check in createOpenHelper then applies.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unsynchronized read is the fast path once the field is set.
  // On a miss, the lock serializes creation, and the second null check stops two threads that both
  // missed from building two DAOs.
  @Override
  public GrowerDao growerDao() {
    if (_growerDao != null) {
      return _growerDao;
    } else {
      // The lock is the database object itself, shared by all 23 accessors, so first calls for
      // different DAOs also wait on one another.
      synchronized(this) {
        // Re-checks under the lock, because another thread may have filled the field between the
        // first read and acquiring the lock.
        if(_growerDao == null) {
          // The DAO is built with this database and is then returned for the life of this
          // instance.
          _growerDao = new GrowerDao_Impl(this);
        }
        return _growerDao;
      }
    }
  }

  // Same double-checked pattern as growerDao; the VarietyDao_Impl built here is bound to this
  // database and reused on every later call.
  @Override
  public VarietyDao varietyDao() {
    if (_varietyDao != null) {
      return _varietyDao;
    } else {
      synchronized(this) {
        if(_varietyDao == null) {
          _varietyDao = new VarietyDao_Impl(this);
        }
        return _varietyDao;
      }
    }
  }

  // Returns the cached ParcelDao, building it once under the shared lock on the first call.
  @Override
  public ParcelDao parcelDao() {
    if (_parcelDao != null) {
      return _parcelDao;
    } else {
      synchronized(this) {
        if(_parcelDao == null) {
          _parcelDao = new ParcelDao_Impl(this);
        }
        return _parcelDao;
      }
    }
  }

  // Lazily builds and caches the BlockDao; the re-check inside the lock keeps the instance single.
  @Override
  public BlockDao blockDao() {
    if (_blockDao != null) {
      return _blockDao;
    } else {
      synchronized(this) {
        if(_blockDao == null) {
          _blockDao = new BlockDao_Impl(this);
        }
        return _blockDao;
      }
    }
  }

  // First call creates the history DAO under the instance lock; later calls skip the lock
  // entirely.
  @Override
  public BlockVarietyHistoryDao blockVarietyHistoryDao() {
    if (_blockVarietyHistoryDao != null) {
      return _blockVarietyHistoryDao;
    } else {
      synchronized(this) {
        if(_blockVarietyHistoryDao == null) {
          _blockVarietyHistoryDao = new BlockVarietyHistoryDao_Impl(this);
        }
        return _blockVarietyHistoryDao;
      }
    }
  }

  // Double-checked creation of the vineyard operation DAO; the volatile field lets readers avoid
  // locking.
  @Override
  public VineyardOperationDao vineyardOperationDao() {
    if (_vineyardOperationDao != null) {
      return _vineyardOperationDao;
    } else {
      synchronized(this) {
        if(_vineyardOperationDao == null) {
          _vineyardOperationDao = new VineyardOperationDao_Impl(this);
        }
        return _vineyardOperationDao;
      }
    }
  }

  // Returns one shared HarvestDao, constructed only when the field is still null inside the lock.
  @Override
  public HarvestDao harvestDao() {
    if (_harvestDao != null) {
      return _harvestDao;
    } else {
      synchronized(this) {
        if(_harvestDao == null) {
          _harvestDao = new HarvestDao_Impl(this);
        }
        return _harvestDao;
      }
    }
  }

  // Lazily creates the CrushingDao exactly once, following the same pattern as the other
  // accessors.
  @Override
  public CrushingDao crushingDao() {
    if (_crushingDao != null) {
      return _crushingDao;
    } else {
      synchronized(this) {
        if(_crushingDao == null) {
          _crushingDao = new CrushingDao_Impl(this);
        }
        return _crushingDao;
      }
    }
  }

  // Builds the WineBatchDao on first use under synchronized(this) and then returns that same
  // object.
  @Override
  public WineBatchDao wineBatchDao() {
    if (_wineBatchDao != null) {
      return _wineBatchDao;
    } else {
      synchronized(this) {
        if(_wineBatchDao == null) {
          _wineBatchDao = new WineBatchDao_Impl(this);
        }
        return _wineBatchDao;
      }
    }
  }

  // Returns the single TankDao for this database, created on demand.
  @Override
  public TankDao tankDao() {
    if (_tankDao != null) {
      return _tankDao;
    } else {
      synchronized(this) {
        if(_tankDao == null) {
          _tankDao = new TankDao_Impl(this);
        }
        return _tankDao;
      }
    }
  }

  // Double-checked lazy creation of the BarrelDao; a thread that loses the race gets the instance
  // the winner built.
  @Override
  public BarrelDao barrelDao() {
    if (_barrelDao != null) {
      return _barrelDao;
    } else {
      synchronized(this) {
        if(_barrelDao == null) {
          _barrelDao = new BarrelDao_Impl(this);
        }
        return _barrelDao;
      }
    }
  }

  // First caller constructs the cellar operation DAO; concurrent first callers wait on the shared
  // lock.
  @Override
  public CellarOperationDao cellarOperationDao() {
    if (_cellarOperationDao != null) {
      return _cellarOperationDao;
    } else {
      synchronized(this) {
        if(_cellarOperationDao == null) {
          _cellarOperationDao = new CellarOperationDao_Impl(this);
        }
        return _cellarOperationDao;
      }
    }
  }

  // Lazily builds the LabAnalysisDao once and reuses it for every later call.
  @Override
  public LabAnalysisDao labAnalysisDao() {
    if (_labAnalysisDao != null) {
      return _labAnalysisDao;
    } else {
      synchronized(this) {
        if(_labAnalysisDao == null) {
          _labAnalysisDao = new LabAnalysisDao_Impl(this);
        }
        return _labAnalysisDao;
      }
    }
  }

  // Returns the cached BlendDao, creating it under the lock when still null.
  @Override
  public BlendDao blendDao() {
    if (_blendDao != null) {
      return _blendDao;
    } else {
      synchronized(this) {
        if(_blendDao == null) {
          _blendDao = new BlendDao_Impl(this);
        }
        return _blendDao;
      }
    }
  }

  // Same pattern for the blend component DAO, bound to this database on first call.
  @Override
  public BlendComponentDao blendComponentDao() {
    if (_blendComponentDao != null) {
      return _blendComponentDao;
    } else {
      synchronized(this) {
        if(_blendComponentDao == null) {
          _blendComponentDao = new BlendComponentDao_Impl(this);
        }
        return _blendComponentDao;
      }
    }
  }

  // Creates the BottleRunDao once, with the inner null check preventing a duplicate.
  @Override
  public BottleRunDao bottleRunDao() {
    if (_bottleRunDao != null) {
      return _bottleRunDao;
    } else {
      synchronized(this) {
        if(_bottleRunDao == null) {
          _bottleRunDao = new BottleRunDao_Impl(this);
        }
        return _bottleRunDao;
      }
    }
  }

  // Lazily constructs and caches the WarehouseDao behind the shared instance lock.
  @Override
  public WarehouseDao warehouseDao() {
    if (_warehouseDao != null) {
      return _warehouseDao;
    } else {
      synchronized(this) {
        if(_warehouseDao == null) {
          _warehouseDao = new WarehouseDao_Impl(this);
        }
        return _warehouseDao;
      }
    }
  }

  // Returns the single InventoryZoneDao, built on the first request.
  @Override
  public InventoryZoneDao inventoryZoneDao() {
    if (_inventoryZoneDao != null) {
      return _inventoryZoneDao;
    } else {
      synchronized(this) {
        if(_inventoryZoneDao == null) {
          _inventoryZoneDao = new InventoryZoneDao_Impl(this);
        }
        return _inventoryZoneDao;
      }
    }
  }

  // Double-checked creation of the InventoryItemDao; after the first call the lock is skipped.
  @Override
  public InventoryItemDao inventoryItemDao() {
    if (_inventoryItemDao != null) {
      return _inventoryItemDao;
    } else {
      synchronized(this) {
        if(_inventoryItemDao == null) {
          _inventoryItemDao = new InventoryItemDao_Impl(this);
        }
        return _inventoryItemDao;
      }
    }
  }

  // Lazily builds the movement DAO once; concurrent first calls serialize on this database.
  @Override
  public InventoryMovementDao inventoryMovementDao() {
    if (_inventoryMovementDao != null) {
      return _inventoryMovementDao;
    } else {
      synchronized(this) {
        if(_inventoryMovementDao == null) {
          _inventoryMovementDao = new InventoryMovementDao_Impl(this);
        }
        return _inventoryMovementDao;
      }
    }
  }

  // Returns one CustomerDao per database instance, created when first needed.
  @Override
  public CustomerDao customerDao() {
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  // Builds the ShipmentDao on first call and hands back the same object afterwards.
  @Override
  public ShipmentDao shipmentDao() {
    if (_shipmentDao != null) {
      return _shipmentDao;
    } else {
      synchronized(this) {
        if(_shipmentDao == null) {
          _shipmentDao = new ShipmentDao_Impl(this);
        }
        return _shipmentDao;
      }
    }
  }

  // Last lazy accessor: creates the BottleDao once under synchronized(this) and reuses it from
  // then on.
  @Override
  public BottleDao bottleDao() {
    if (_bottleDao != null) {
      return _bottleDao;
    } else {
      synchronized(this) {
        if(_bottleDao == null) {
          _bottleDao = new BottleDao_Impl(this);
        }
        return _bottleDao;
      }
    }
  }
}
