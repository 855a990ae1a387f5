/*
 * Lists all blends with each blend's total percentage and total volume, and lets the user search,
 * export to CSV, open a blend's detail screen or start a new blend. Blends are reloaded on every
 * resume, and a separate totals lookup runs for each one. A shared counter holds back publication
 * until the last lookup has answered. The rows are then sorted by name and handed to the search
 * controller as one list.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Blend list. */
public class BlendListActivity extends BlendingBaseActivity {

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

        // The action opens the edit screen without an id, so it starts in create mode.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.blend_list), null, true,
                () -> startActivity(new Intent(this, BlendEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BlendDetailActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // The seven headers line up, in order, with the seven values built for each row in
        // onResume.
        searchController.configureExport("assemblages.csv", new String[]{
                "id", "name", "date", "target_volume_l", "total_pct", "total_volume_l", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getBlends(blends -> {
            // With no blends the counter would start at zero and no callback would ever decrement
            // it to zero, so the empty list is published directly to clear old rows.
            if (blends.isEmpty()) {
                searchController.setAllRows(new ArrayList<>());
                return;
            }
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            // Rows are published once every blend's totals have arrived.
            AtomicInteger pending = new AtomicInteger(blends.size());
            for (Blend b : blends) {
                repo().getBlendTotals(b.id, t -> {
                    // t[0] is the total percentage and t[1] the total volume; with 87.6 and 1200.0
                    // the subtitle reads "<date> · 88% · 1200 L".
                    String sub = FormUtils.safe(b.date) + " · "
                            + String.format("%.0f%% · %.0f L", t[0], t[1]);
                    long id = b.id;
                    String title = b.name;
                    String search = ListSearchController.joinSearch(b.name, b.date, b.notes);
                    // The exported values keep full precision, for example "87.6", unlike the
                    // rounded subtitle.
                    String pct = String.valueOf(t[0]);
                    String vol = String.valueOf(t[1]);
                    rows.add(new SimpleRowAdapter.Row(id, title, sub, search,
                            new String[]{
                                    String.valueOf(b.id), FormUtils.safe(b.name),
                                    FormUtils.safe(b.date),
                                    b.targetVolumeL == null ? "" : String.valueOf(b.targetVolumeL),
                                    pct, vol, FormUtils.safe(b.notes)}));
                    // Rows are added in the order the totals callbacks fire, so they are sorted
                    // case-insensitively by title before display; with three blends the counter
                    // goes 3, 2, 1, 0 and only the third callback sorts and publishes.
                    if (pending.decrementAndGet() == 0) {
                        rows.sort((a, c) -> a.title.compareToIgnoreCase(c.title));
                        searchController.setAllRows(rows);
                    }
                });
            }
        });
    }
}
