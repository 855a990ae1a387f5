/*
 * Runs the same save, read, change, read, delete, read cycle on one main entity of each of five
 * repositories, using RepoSteps to wait for each callback. The generic roundTrip takes the row and
 * its id getter, the repository's save, load and delete methods, a text field to compare and a
 * change to apply, so each repository needs only one call. The harvest and the bottle borrow a
 * block, variety and bottle run from the seeded data, and marker values starting with T-DATA-RT
 * keep the rows apart from all others.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import static au.dralatro.nicolas.pieces.cursor_winerp.data.db.RepoSteps.get;
import static au.dralatro.nicolas.pieces.cursor_winerp.data.db.RepoSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.dralatro.nicolas.pieces.cursor_winerp.TestSupport;
import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.ToLongFunction;

@RunWith(RobolectricTestRunner.class)
public class RepositoryRoundTripTest {

    @Test
    public void eachRepositorySavesReadsUpdatesAndDeletesItsMainEntity() {
        // The harvest and the bottle need seeded rows to point at, so the seed must finish first.
        TestSupport.awaitSeed();
        WineFlowDatabase db = ((WineFlowApp) RuntimeEnvironment.getApplication()).getDatabase();

        WineryRepository winery = new WineryRepository(db);
        WineBatch batch = new WineBatch();
        batch.code = "T-DATA-RT-BATCH";
        roundTrip(batch, b -> b.id, winery::saveBatch, winery::getBatch, winery::deleteBatch,
                b -> b.code, b -> b.code = "T-DATA-RT-BATCH-2");

        VineyardRepository vineyard = new VineyardRepository(db);
        Parcel parcel = new Parcel();
        parcel.name = "T-DATA-RT-PARCEL";
        roundTrip(parcel, p -> p.id, vineyard::saveParcel, vineyard::getParcel, vineyard::deleteParcel,
                p -> p.name, p -> p.name = "T-DATA-RT-PARCEL-2");

        ProductionRepository production = new ProductionRepository(db);
        List<Block> blocks = get(production::getBlocks);
        List<Variety> varieties = get(production::getVarieties);
        Harvest harvest = new Harvest();
        // The harvest points at the first seeded block and the first seeded variety.
        harvest.blockId = blocks.get(0).id;
        harvest.varietyId = varieties.get(0).id;
        harvest.operator = "T-DATA-RT-HARVEST";
        roundTrip(harvest, h -> h.id, production::saveHarvest, production::getHarvest, production::deleteHarvest,
                h -> h.operator, h -> h.operator = "T-DATA-RT-HARVEST-2");

        LogisticsRepository logistics = new LogisticsRepository(db);
        Blend blend = new Blend();
        blend.name = "T-DATA-RT-BLEND";
        roundTrip(blend, b -> b.id, logistics::saveBlend, logistics::getBlend, logistics::deleteBlend,
                b -> b.name, b -> b.name = "T-DATA-RT-BLEND-2");

        TraceabilityRepository trace = new TraceabilityRepository(db);
        List<BottleRun> runs = get(trace::getBottleRuns);
        Bottle bottle = new Bottle();
        // A bottle needs an existing bottle run; the first seeded one is used.
        bottle.bottleRunId = runs.get(0).id;
        bottle.code = "T-DATA-RT-0001";
        roundTrip(bottle, b -> b.id, trace::saveBottle, trace::getBottle, trace::deleteBottle,
                b -> b.code, b -> b.code = "T-DATA-RT-0002");
    }

    /** Saves a new row, reads it back, saves a change, reads that back, deletes it and reads nothing. */
    private static <E> void roundTrip(E row, ToLongFunction<E> id, BiConsumer<E, Runnable> save,
            BiConsumer<Long, Consumer<E>> load, BiConsumer<E, Runnable> delete,
            Function<E, String> field, Consumer<E> change) {
        // The save must fill in the row's id, since the id is read from the object afterwards and
        // must be positive.
        write(done -> save.accept(row, done));
        long rowId = id.applyAsLong(row);
        assertTrue(rowId > 0);
        E read = get(cb -> load.accept(rowId, cb));
        // The loaded copy must hold the same field value as the saved object.
        assertEquals(field.apply(row), field.apply(read));

        change.accept(row);
        // A second save of the same object must update it in place, so the id stays the same.
        write(done -> save.accept(row, done));
        assertEquals(rowId, id.applyAsLong(row));
        read = get(cb -> load.accept(rowId, cb));
        assertEquals(field.apply(row), field.apply(read));

        write(done -> delete.accept(row, done));
        E gone = get(cb -> load.accept(rowId, cb));
        // After the delete, the load calls back with null, and get passes that on.
        assertNull(gone);
    }
}
