/*
 * Shows dashboard indicators as a searchable, exportable list of name and value rows. The focus
 * extra from the launching intent picks the title and which indicator groups appear. onCreate
 * builds the list, the adapter and the ListSearchController. Each resume then fetches the stats
 * and hands freshly built rows to that controller, so the controller must exist before the
 * callback runs.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.dashboards;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class DashboardOverviewActivity extends DashboardBaseActivity {

    /**
     * Any value other than the cellar or vineyard focus, e.g. an unknown string, behaves like
     * FOCUS_ALL: the overview title and both indicator groups.
     */
    public static final String EXTRA_FOCUS = "extra_focus";
    public static final String FOCUS_ALL = "ALL";
    public static final String FOCUS_CELLAR = "CELLAR";
    public static final String FOCUS_VINEYARD = "VINEYARD";

    private String focus = FOCUS_ALL;
    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, i) -> {
            Insets b = i.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(b.left, b.top, b.right, b.bottom);
            return i;
        });
        // getStringExtra returns null when the extra is absent, hence the fallback to ALL on the
        // next line.
        focus = getIntent().getStringExtra(EXTRA_FOCUS);
        if (focus == null) focus = FOCUS_ALL;
        int titleRes = R.string.dash_overview;
        if (FOCUS_CELLAR.equals(focus)) titleRes = R.string.dash_cellar;
        else if (FOCUS_VINEYARD.equals(focus)) titleRes = R.string.dash_vineyard;
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(titleRes), null, false, null);

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Row clicks are ignored; the list is read-only.
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> { });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The two export columns line up with the two-cell array that kpi builds for each row.
        searchController.configureExport("dashboard.csv", new String[]{"indicator", "value"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getDashboardStats(s -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            // Ids count up across both groups, so each row gets a distinct id; with cellar focus
            // the tank rows get ids 1 to 4, and with ALL they get 8 to 11.
            long id = 1;
            // The first seven indicators are skipped only when the focus is the cellar.
            if (!FOCUS_CELLAR.equals(focus)) {
                rows.add(kpi(id++, getString(R.string.dash_ind_batches), String.valueOf(s.activeBatches)));
                rows.add(kpi(id++, getString(R.string.dash_ind_fermenting), String.valueOf(s.fermenting)));
                // Rounds to whole litres half-up, e.g. 1234.5 becomes "1235 L".
                rows.add(kpi(id++, getString(R.string.dash_ind_batch_volume), String.format("%.0f L", s.batchVolumeL)));
                rows.add(kpi(id++, getString(R.string.dash_ind_bottles), String.format("%,d", s.bottles)));
                rows.add(kpi(id++, getString(R.string.dash_ind_parcels), String.valueOf(s.parcels)));
                rows.add(kpi(id++, getString(R.string.dash_ind_area), String.format("%.1f ha", s.totalAreaHa)));
                rows.add(kpi(id++, getString(R.string.dash_ind_yield), String.format("%.1f t/ha", s.harvestYieldAvg)));
            }
            // The four tank and stock indicators are skipped only when the focus is the vineyard.
            if (!FOCUS_VINEYARD.equals(focus)) {
                rows.add(kpi(id++, getString(R.string.dash_ind_tanks), s.tanksOccupied + " / " + s.tanks));
                // "%%" prints a literal percent sign, e.g. 62.4 becomes "62%".
                rows.add(kpi(id++, getString(R.string.dash_ind_tank_fill), String.format("%.0f%%", s.tankFillPct)));
                rows.add(kpi(id++, getString(R.string.dash_ind_barrels), String.valueOf(s.barrels)));
                rows.add(kpi(id++, getString(R.string.dash_ind_stock), String.valueOf(s.stockItems)));
            }
            // Replaces the whole row set on each resume rather than appending.
            searchController.setAllRows(rows);
        });
    }

    /**
     * Builds one row whose search text joins the name and the value, and whose export cells are
     * the name then the value.
     */
    private SimpleRowAdapter.Row kpi(long id, String name, String value) {
        return new SimpleRowAdapter.Row(id, name, value,
                ListSearchController.joinSearch(name, value), new String[]{name, value});
    }
}
