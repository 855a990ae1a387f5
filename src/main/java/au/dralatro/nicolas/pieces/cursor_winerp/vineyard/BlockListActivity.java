/*
 * Lists vineyard blocks in a searchable list with CSV export. onCreate wires the toolbar, the
 * RecyclerView adapter and a ListSearchController once. onResume refills the controller's rows
 * from the repository each time the screen comes back. Loading is nested: parcels first, to build
 * an id-to-name map, then blocks, then one variety lookup per block, and rows are published only
 * after the last lookup answers. Tapping a row opens BlockDetailActivity for that block's id.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BlockListActivity extends VineyardBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        // Pads the root by the system bar insets, so after EdgeToEdge the list and toolbar do not
        // sit under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // The last argument starts BlockEditActivity with no id extra.
        ToolbarHelper.bind(
                this,
                findViewById(R.id.toolbar),
                getString(R.string.vineyard_blocks),
                null,
                true,
                () -> startActivity(new Intent(this, BlockEditActivity.class))
        );

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BlockDetailActivity.class);
            // The id is sent under the literal key "extra_id" rather than a shared constant.
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // Export columns, in this order, line up with the CSV array each row gets in onResume.
        searchController.configureExport(
                "blocs.csv",
                new String[]{"id", "name", "parcel", "current_variety", "area_ha", "notes"}
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so blocks added or edited in other screens appear when the user
        // comes back.
        repo().getParcels(parcels -> {
            Map<Long, String> parcelNames = new HashMap<>();
            for (Parcel p : parcels) {
                parcelNames.put(p.id, p.name);
            }
            repo().getBlocks(blocks -> {
                // With no blocks the counter below would start at zero and no callback would ever
                // publish, so the empty list is set here directly.
                if (blocks.isEmpty()) {
                    searchController.setAllRows(new ArrayList<>());
                    return;
                }
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                // One count per block; each variety callback decrements it, and the callback that
                // brings it to zero sorts and publishes the full list.
                AtomicInteger pending = new AtomicInteger(blocks.size());
                for (Block b : blocks) {
                    repo().getCurrentVarietyName(b.id, variety -> {
                        // A block whose parcelId is not in the map shows "—" as its parcel.
                        String parcelName = parcelNames.getOrDefault(b.parcelId, "—");
                        // Subtitle is variety · parcel · area; e.g. variety "X", parcel "North"
                        // and areaHa 1.5 give "X · North · 1.50 ha" in a dot-decimal locale. A
                        // null area shows "—" in the subtitle but an empty CSV cell.
                        rows.add(new SimpleRowAdapter.Row(
                                b.id,
                                b.name,
                                variety + " · " + parcelName + " · " + FormUtils.formatHa(b.areaHa),
                                ListSearchController.joinSearch(b.name, variety, parcelName, b.notes, FormUtils.formatHa(b.areaHa)),
                                new String[]{
                                        String.valueOf(b.id),
                                        FormUtils.safe(b.name),
                                        parcelName,
                                        variety,
                                        b.areaHa == null ? "" : String.valueOf(b.areaHa),
                                        FormUtils.safe(b.notes)
                                }
                        ));
                        if (pending.decrementAndGet() == 0) {
                            // Rows arrive in callback order, so they are sorted by name, ignoring
                            // case, before being shown.
                            rows.sort(Comparator.comparing(
                                    r -> r.title,
                                    String.CASE_INSENSITIVE_ORDER
                            ));
                            searchController.setAllRows(rows);
                        }
                    });
                }
            });
        });
    }
}
