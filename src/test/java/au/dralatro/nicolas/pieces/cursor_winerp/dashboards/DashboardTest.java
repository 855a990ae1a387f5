/*
 * Checks the dashboard hub and its overview list: the focus each hub card passes, the indicators
 * each focus lists, how search narrows them and what the CSV export holds. It also checks the
 * exact figures computed from the seeded data. The expected numbers assume that no other test
 * class has added rows, which the class's own sandbox gives it.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.dashboards;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.row;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.text;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * The figures sum up every module's rows, which other classes' tests add to. The instrumented
 * package (it holds no class) gives this class, and TwinTest, a Robolectric sandbox of their own,
 * so its static database holds just the seeded data; TwinTest deletes the one parcel it adds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "au.dralatro.nicolas.pieces.cursor_winerp.seeded")
public class DashboardTest {

    @Before
    public void seeded() {
        // The exact figures below depend on the seed having finished.
        awaitSeed();
    }

    @Test
    public void hubCardsOpenTheOverviewOnTheirFocus() {
        // card1 starts the overview with no focus, card2 with CELLAR and card3 with VINEYARD, each
        // read from the next started intent.
        DashboardActivity hub = launch(DashboardActivity.class);
        assertEquals("Active batches", text(hub.findViewById(R.id.stat1), R.id.statLabel));
        click(hub, R.id.card1);
        Intent all = nextStarted();
        assertEquals(DashboardOverviewActivity.class.getName(), all.getComponent().getClassName());
        assertNull(all.getStringExtra(DashboardOverviewActivity.EXTRA_FOCUS));
        click(hub, R.id.card2);
        assertEquals("CELLAR", nextStarted().getStringExtra(DashboardOverviewActivity.EXTRA_FOCUS));
        click(hub, R.id.card3);
        assertEquals("VINEYARD", nextStarted().getStringExtra(DashboardOverviewActivity.EXTRA_FOCUS));
    }

    @Test
    public void overviewShowsItsFocusAndExportsTheIndicatorsFound() throws Exception {
        Activity cellar = overview("CELLAR");
        assertEquals("Cellar", text(cellar.getWindow().getDecorView(), R.id.toolbarTitle));
        // The cellar focus lists four indicators and the toolbar names it Cellar.
        assertEquals(Arrays.asList("Tanks occupied", "Tank fill", "Barrels", "Stock items"), titles(cellar));
        assertEquals(7, titles(overview("VINEYARD")).size());

        Activity all = overview(null);
        // With no focus all eleven indicators show, the cellar's four plus the vineyard's seven.
        assertEquals(11, titles(all).size());
        // Upper-case TANK matches Tanks occupied and Tank fill, so the search ignores case.
        type(all, R.id.searchInput, "TANK");
        assertEquals(Arrays.asList("Tanks occupied", "Tank fill"), titles(all));
        click(all, R.id.btnExport);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        List<String> csv = Files.readAllLines(new File(all.getCacheDir(), "dashboard.csv").toPath(), StandardCharsets.UTF_8);
        // The export holds only the indicators the search left, each as a name and value line
        // under the header, read back as UTF-8.
        assertEquals(Arrays.asList("indicator,value", "Tanks occupied,3 / 4", "Tank fill,54%"), csv);
    }

    @Test
    public void figuresOfTheSeededData() {
        DashboardActivity hub = launch(DashboardActivity.class);
        List<String> stats = new ArrayList<>();
        // Reads the four hub values in card order; for the yield, 47.9/4.2 is about 11.40,
        // 48.5/5.1 about 9.51 and 41.2/3.8 about 10.84, which average to about 10.59, shown as
        // 10.6.
        for (int id : new int[]{R.id.stat1, R.id.stat2, R.id.stat3, R.id.stat4}) {
            stats.add(text(hub.findViewById(id), R.id.statValue));
        }
        // 3 batches; tanks holding wine or a batch; mean of 47.9/4.2, 48.5/5.1, 41.2/3.8 t/ha;
        // 10000 + 4000 bottles.
        assertEquals(Arrays.asList("3", "3/4", "10.6", "14,000"), stats);

        RecyclerView recycler = overview(null).findViewById(R.id.recycler);
        List<String> values = new ArrayList<>();
        // Collects each overview row's value in list order; 69800 over 130000 is about 53.7%,
        // shown as 54%.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            values.add(text(row(recycler, i), R.id.rowSubtitle));
        }
        // The tank fill is 69800 L over 130000 L of capacity, not a mean of each tank's fill.
        assertEquals(Arrays.asList("3", "1", "91300 L", "14,000", "2", "21.0 ha", "10.6 t/ha",
                "3 / 4", "54%", "3", "3"), values);
    }

    /**
     * Adds the focus extra only when one is given, so a null focus opens the unfocused overview.
     */
    private static Activity overview(String focus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardOverviewActivity.class);
        if (focus != null) intent.putExtra(DashboardOverviewActivity.EXTRA_FOCUS, focus);
        return launch(DashboardOverviewActivity.class, intent);
    }

    /**
     * Collects the row titles in list order, so the checks cover both which indicators show and
     * their order.
     */
    private static List<String> titles(Activity activity) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            out.add(text(row(recycler, i), R.id.rowTitle));
        }
        return out;
    }
}
