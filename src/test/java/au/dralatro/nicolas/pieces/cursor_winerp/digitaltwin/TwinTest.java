/*
 * Robolectric tests of the digital-twin screens: the hub activity's stat tiles and cards, and the
 * list activity in its vineyard and cellar modes. Each test reads the seeded database, and the
 * expected strings are the exact seeded values, so a change to the seed data or to row formatting
 * shows up here. Tile and row text is read back by joining each view's label and value into one
 * comparable string per tile or row. The only test that writes to the database deletes its parcel
 * in a finally block, so the other tests still see exactly two parcels.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.inDb;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.row;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/* The sandbox of DashboardTest, whose database holds just the seeded data (see there). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "au.dralatro.nicolas.pieces.cursor_winerp.seeded")
public class TwinTest {

    /**
     * awaitSeed is called before every test, so the hub and lists are read only after it returns.
     */
    @Before
    public void seeded() {
        awaitSeed();
    }

    @Test
    public void hubCardsOpenTheVineyardAndCellarTwins() {
        TwinActivity hub = launch(TwinActivity.class);
        View root = hub.getWindow().getDecorView();
        assertEquals("Digital twin", text(root, R.id.toolbarTitle));
        // Only two cards are in use on this hub; the third card is asserted hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.card3).getVisibility());
        // 2 parcels of 12.4 and 8.6 ha; tanks holding wine or a batch; 3 barrels.
        assertEquals(Arrays.asList("Parcels 2", "Planted area 21.0 ha", "Tanks occupied 3/4", "Barrels 3"), tiles(hub));
        // Robolectric does not really start the next activity on a click, so nextStarted returns
        // the fired intent, which is then launched by hand to check its subtitle.
        click(hub, R.id.card1);
        Intent vineyard = nextStarted();
        assertEquals(TwinListActivity.class.getName(), vineyard.getComponent().getClassName());
        assertEquals("Area, blocks and centroid of each parcel",
                text(launch(TwinListActivity.class, vineyard).getWindow().getDecorView(), R.id.toolbarSubtitle));
        // The cellar card's intent is launched the same way; the subtitle is what tells the two
        // list modes apart.
        click(hub, R.id.card2);
        assertEquals("Fill, volume and batch of each tank and barrel",
                text(launch(TwinListActivity.class, nextStarted()).getWindow().getDecorView(), R.id.toolbarSubtitle));
    }

    @Test
    public void hubTilesFollowAnAddedParcel() {
        // A 1.5 ha parcel should move the first two tiles from 2 parcels and 21.0 ha to 2 + 1 = 3
        // and 21.0 + 1.5 = 22.5 ha.
        Parcel parcel = new Parcel();
        parcel.name = "Twin Hub Parcel";
        parcel.areaHa = 1.5;
        // The generated id is stored on the entity so that the delete in the finally block removes
        // this same row.
        parcel.id = inDb(db -> db.parcelDao().insert(parcel));
        try {
            assertEquals(Arrays.asList("Parcels 3", "Planted area 22.5 ha"),
                    tiles(launch(TwinActivity.class)).subList(0, 2));
        } finally {
            // Deleting in finally keeps the seed at two parcels even when the assertion fails,
            // since other tests expect "Parcels 2".
            inDb(db -> {
                db.parcelDao().delete(parcel);
                return null;
            });
        }
    }

    /**
     * Reads the four tiles in the fixed order stat1 to stat4, each as label, a space and value,
     * e.g. "Planted area" and "21.0 ha" give "Planted area 21.0 ha".
     */
    private static List<String> tiles(Activity hub) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.stat1, R.id.stat2, R.id.stat3, R.id.stat4}) {
            out.add(text(hub.findViewById(id), R.id.statLabel) + " " + text(hub.findViewById(id), R.id.statValue));
        }
        return out;
    }

    @Test
    public void vineyardTwinListsEachParcel() {
        Activity list = twin(TwinListActivity.MODE_VINEYARD);
        // Parcels come sorted by name, Creek Flat before North Ridge, each written as title, ": "
        // and subtitle.
        assertEquals(Arrays.asList("Creek Flat: 8.6 ha · 1 blk · -34.5288, 138.9551",
                "North Ridge: 12.4 ha · 2 blk · -34.5234, 138.9612"), rows(list));
        // The lower-case query "ridge" still matches "North Ridge", leaving one row.
        type(list, R.id.searchInput, "ridge");
        assertEquals(1, rows(list).size());
    }

    @Test
    public void cellarTwinListsEachTankThenEachBarrel() {
        Activity list = twin(TwinListActivity.MODE_CELLAR);
        // Tanks are listed before barrels; an empty tank shows 0 L and "—" for its batch.
        assertEquals(Arrays.asList(
                "T1: 54% · 26800 L · BH-MER-2026-01 · temp",
                "T12: 78% · 31000 L · BH-CAB-2026-01 · temp",
                "T3: 80% · 12000 L · BH-CHA-2026-01",
                "T8: 0% · 0 L · — · temp",
                "FR-225-01: 225 L · 98% · Medium · BH-CHA-2026-01",
                "FR-225-02: 225 L · 97% · Medium+ · BH-CHA-2026-01",
                "US-300-01: 300 L · 0% · Light · —"), rows(list));
        // "BH-CHA" matches tank T3 and both FR-225 barrels, hence three rows.
        type(list, R.id.searchInput, "BH-CHA");
        assertEquals(3, rows(list).size());
    }

    /**
     * Builds an explicit intent carrying the mode extra and launches the list with it, without
     * going through the hub.
     */
    private static Activity twin(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwinListActivity.class);
        return launch(TwinListActivity.class, intent.putExtra(TwinListActivity.EXTRA_MODE, mode));
    }

    /**
     * Walks every adapter position through row() and joins title and subtitle with ": ".
     */
    private static List<String> rows(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            View row = row(recycler, i);
            out.add(text(row, R.id.rowTitle) + ": " + text(row, R.id.rowSubtitle));
        }
        return out;
    }
}
