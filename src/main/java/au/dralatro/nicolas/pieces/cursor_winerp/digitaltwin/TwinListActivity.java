/*
 * Lists twin rows for the vineyard or the cellar, chosen once in onCreate from the intent's mode
 * extra. onCreate sets the toolbar title and hint for that mode and connects a RecyclerView's
 * SimpleRowAdapter to a ListSearchController, which also gets the export file name and column
 * headers. onResume asks a fresh repository for the rows of that mode, maps each to a Row of id,
 * title and subtitle, and gives the whole list to the controller rather than to the adapter.
 * onResume relies on the mode field that onCreate sets.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.InsightsRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the twin rows of the vineyard (one per parcel) or of the cellar (one per tank and barrel)
 * as searchable, exportable rows, by the mode passed in the intent.
 */
public class TwinListActivity extends TwinBaseActivity {

    /**
     * The extra's key and the two values it accepts; TwinActivity's cards pass one of the values.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final String MODE_VINEYARD = "VINEYARD";
    public static final String MODE_CELLAR = "CELLAR";

    /**
     * Stays vineyard unless the extra equals MODE_CELLAR exactly.
     */
    private String mode = MODE_VINEYARD;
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
        // Any value other than the cellar mode shows the vineyard.
        if (MODE_CELLAR.equals(getIntent().getStringExtra(EXTRA_MODE))) mode = MODE_CELLAR;
        boolean cellar = MODE_CELLAR.equals(mode);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(cellar ? R.string.twin_cellar : R.string.twin_vineyard),
                getString(cellar ? R.string.twin_cellar_hint : R.string.twin_vineyard_hint), false, null);

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row does nothing, because its listener is empty.
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> { });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // Each row exports its default values: id, name and detail.
        searchController.configureExport(cellar ? "twin_cellar.csv" : "twin_vineyard.csv",
                new String[]{"id", "name", "detail"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on each resume, so edits made on other screens appear when the list comes back to
        // the front.
        if (MODE_CELLAR.equals(mode)) {
            repo().getTwinCellar(list -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                // Cellar and vineyard rows are different types, so each branch has its own loop,
                // but both map id, title and subtitle the same way.
                for (InsightsRepository.TwinCellarRow r : list) rows.add(new SimpleRowAdapter.Row(r.id, r.title, r.subtitle));
                searchController.setAllRows(rows);
            });
        } else {
            repo().getTwinVineyard(list -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (InsightsRepository.TwinVineyardRow r : list) rows.add(new SimpleRowAdapter.Row(r.id, r.title, r.subtitle));
                searchController.setAllRows(rows);
            });
        }
    }
}
