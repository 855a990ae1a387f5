/*
 * Lists all grape varieties with their colour, with search and CSV export handled by a shared
 * controller over the row adapter. The add button opens the edit screen for a new variety, and a
 * tap on a row opens it with that row's id. The list is reloaded from the repository in onResume,
 * so changes made in the edit screen show up on return.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import java.util.ArrayList;
import java.util.List;

public class VarietyListActivity extends VineyardBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.vineyard_varieties), null, true,
                () -> startActivity(new Intent(this, VarietyEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent intent = new Intent(this, VarietyEditActivity.class);
            intent.putExtra(VarietyEditActivity.EXTRA_ID, row.id);
            startActivity(intent);
        });
        recycler.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The export header matches the three CSV values built for each row below.
        searchController.configureExport("cepages.csv", new String[]{"id", "name", "colour"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getVarieties(varieties -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Variety variety : varieties) {
                // "white" and "rose" get their own labels; any other value, including null, is
                // labelled red.
                String colourLabel = "white".equals(variety.colour)
                        ? getString(R.string.variety_white)
                        : "rose".equals(variety.colour)
                            ? getString(R.string.variety_rose) : getString(R.string.variety_red);
                // The search text also holds the stored colour key, so a search can match either
                // the label or the raw key.
                rows.add(new SimpleRowAdapter.Row(variety.id, variety.name, colourLabel,
                        ListSearchController.joinSearch(variety.name, colourLabel, variety.colour),
                        new String[]{String.valueOf(variety.id), FormUtils.safe(variety.name), FormUtils.safe(variety.colour)}));
            }
            searchController.setAllRows(rows);
        });
    }
}
