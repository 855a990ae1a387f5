/*
 * Checks that seeding on first start fills each hub's figures and that a second start of the
 * application adds no rows. It closes and clears the database singleton through reflection and
 * deletes the database file. It then calls onCreate twice, and after each call it compares the
 * figures read through the four repositories with one expected string.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db;

import static au.dralatro.nicolas.pieces.cursor_winerp.data.db.RepoSteps.get;
import static org.junit.Assert.assertEquals;

import au.dralatro.nicolas.pieces.cursor_winerp.TestSupport;
import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FirstStartSeedTest {

    @Test
    public void firstStartSeedsTheHubFiguresAndASecondStartSeedsNothingMore() throws Exception {
        WineFlowApp app = (WineFlowApp) RuntimeEnvironment.getApplication();
        // The earlier seed must finish before the database is closed and deleted.
        TestSupport.awaitSeed();
        // The singleton carries the rows of every test class run before: start from no database.
        Field instance = WineFlowDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        ((WineFlowDatabase) instance.get(null)).close();
        // With INSTANCE cleared, the next start cannot reuse the closed database.
        instance.set(null, null);
        app.deleteDatabase("wineflow.db");

        // vineyard | cellar | packaging | traceability, as each hub reads them
        String seeded = "1 2 3 7 3 21.0 | 4 3 3 | 2 14000 10500 | 4 2 2 2";
        app.onCreate();
        TestSupport.awaitSeed();
        assertEquals(seeded, hubFigures(app.getDatabase()));

        // A second start on the filled database must leave every figure unchanged.
        app.onCreate();
        TestSupport.awaitSeed();
        assertEquals(seeded, hubFigures(app.getDatabase()));
    }

    private static String hubFigures(WineFlowDatabase db) {
        VineyardRepository.HubStats v = get(new VineyardRepository(db)::getHubStats);
        WineryRepository.CellarHubStats c = get(new WineryRepository(db)::getCellarHubStats);
        LogisticsRepository.PackagingHubStats p = get(new LogisticsRepository(db)::getPackagingHubStats);
        TraceabilityRepository.HubStats t = get(new TraceabilityRepository(db)::getHubStats);
        // Locale.ROOT keeps a dot as the decimal mark, so 21.0 matches the expected string
        // whatever the default locale is.
        return String.format(Locale.ROOT, "%d %d %d %d %d %.1f | %d %d %d | %d %d %.0f | %d %d %d %d",
                v.growers, v.parcels, v.blocks, v.varieties, v.operations, v.totalAreaHa,
                c.tanks, c.barrels, c.operations, p.runs, p.bottles, p.volumeL,
                t.bottles, t.shipments, t.customers, t.runs);
    }
}
