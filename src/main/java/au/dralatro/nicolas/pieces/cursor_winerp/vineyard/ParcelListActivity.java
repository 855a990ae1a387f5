/*
 * Lists all parcels with their hectares and grower name, with search and CSV export handled by
 * ListSearchController. onResume loads growers first, builds an id-to-name map, then loads
 * parcels. Each parcel becomes one row carrying its display text, a joined search string and the
 * cells of one CSV line.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ParcelListActivity extends VineyardBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // The add action opens the editor without an id, which that screen treats as a new parcel.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.vineyard_parcels), null, true,
                () -> startActivity(new Intent(this, ParcelEditActivity.class)));

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, ParcelDetailActivity.class);
            i.putExtra(ParcelDetailActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // The header order must match the per-row values array built in onResume, one cell per
        // column, ten in all.
        searchController.configureExport("parcelles.csv", new String[] {
                "id", "name", "grower", "area_ha", "area_acres", "area_m2", "perimeter_m",
                "centroid_lat", "centroid_lng", "notes"
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so new or edited parcels appear. Parcels are fetched inside the
        // grower callback so the name map is complete before rows are built.
        repo().getGrowers(growers -> {
            java.util.Map<Long, String> growerNames = new java.util.HashMap<>();
            for (Grower g : growers) {
                growerNames.put(g.id, g.name);
            }
            repo().getParcels(parcels -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (Parcel p : parcels) {
                    String grower = p.growerId != null ? growerNames.getOrDefault(p.growerId, "") : "";
                    // An unknown or missing grower shows as "—" on screen but is searched and
                    // exported as an empty string.
                    String display = grower.isEmpty() ? "—" : grower;
                    // The subtitle joins the formatted hectares and grower, such as a hectare
                    // value, a dot and the grower name. Absent coordinates enter the search text
                    // as null.
                    rows.add(new SimpleRowAdapter.Row(p.id, p.name,
                            FormUtils.formatHa(p.areaHa) + " · " + display,
                            ListSearchController.joinSearch(new String[] {
                                    p.name,
                                    grower,
                                    FormUtils.formatHa(p.areaHa),
                                    p.notes,
                                    p.centroidLat != null ? String.valueOf(p.centroidLat) : null,
                                    p.centroidLng != null ? String.valueOf(p.centroidLng) : null}),
                            new String[] {
                                    String.valueOf(p.id),
                                    FormUtils.safe(p.name),
                                    grower,
                                    csvNumber(p.areaHa),
                                    csvNumber(p.areaAcres),
                                    csvNumber(p.areaM2),
                                    csvNumber(p.perimeterM),
                                    csvNumber(p.centroidLat),
                                    csvNumber(p.centroidLng),
                                    FormUtils.safe(p.notes)}));
                }
                // The full row set is replaced each time, and the controller re-applies search
                // over it.
                searchController.setAllRows(rows);
            });
        });
    }

    /**
     * Null becomes an empty cell; otherwise Double.toString is used, so 2.5 gives "2.5" but
     * 10,000,000 m² (1000 ha) gives "1.0E7".
     */
    private static String csvNumber(Double value) {
        return value == null ? "" : String.valueOf(value);
    }
}
