/*
 * Lists every crushing as a searchable row showing its harvest, juice volume and yield, with CSV
 * export. onCreate wires the recycler, a row tap that opens the detail screen, the toolbar add
 * action that opens an empty edit form, and the export header. onResume reloads blocks, varieties,
 * harvests and crushings in nested callbacks and hands the finished rows to the search controller,
 * so edits made on other screens show up on return.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pressurages list with yield previews and live search. */
public class CrushingListActivity extends CrushingBaseActivity {

    /**
     * Created in onCreate, before the first onResume, which fills it through setAllRows.
     */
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
        // The add action starts the edit form with no extras, which that screen treats as a new
        // crushing.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.crushing_list), null, true,
                () -> startActivity(new Intent(this, CrushingEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent intent = new Intent(this, CrushingDetailActivity.class);
            // Uses the literal key, the same string as CrushingEditActivity.EXTRA_ID.
            intent.putExtra("extra_id", row.id);
            startActivity(intent);
        });
        recycler.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The 23 header names must stay in the same order as the per-row export array built in
        // onResume; adding a column means changing both.
        searchController.configureExport("pressurages.csv", new String[]{
                "id", "date", "harvest", "crusher", "press", "destemmer", "operator",
                "gross_kg", "net_kg", "stems_kg", "juice_l", "pomace_kg", "lees_kg",
                "free_run_l", "press_fraction_l",
                "juice_yield_l_t", "juice_recovery_pct", "free_run_pct",
                "press_fraction_pct", "pomace_pct", "stem_pct", "extraction_pct", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nested loads ensure block and variety names exist before harvest labels are built, and
        // those labels exist before crushing rows are built.
        repo().getBlocks(blocks -> {
            Map<Long, String> blockNames = new HashMap<>();
            for (Block block : blocks) blockNames.put(block.id, block.name);
            repo().getVarieties(varieties -> {
                Map<Long, String> varietyNames = new HashMap<>();
                for (Variety variety : varieties) varietyNames.put(variety.id, variety.name);
                repo().getHarvests(harvestList -> {
                    // Labels use the same "date · block · variety" format as the edit screen's
                    // spinner.
                    Map<Long, String> harvestLabels = new HashMap<>();
                    for (Harvest harvest : harvestList) {
                        String block = blockNames.getOrDefault(harvest.blockId, "?");
                        String variety = varietyNames.getOrDefault(harvest.varietyId, "?");
                        harvestLabels.put(harvest.id,
                                FormUtils.safe(harvest.date) + " · " + block + " · " + variety);
                    }
                    repo().getCrushings(items -> {
                        List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                        for (Crushing crushing : items) {
                            // A crushing whose harvest is not in the list shows "—".
                            String harvest = harvestLabels.getOrDefault(crushing.harvestId, "—");
                            String juice = crushing.juiceLitres == null ? "—"
                                    : String.format("%.0f L", crushing.juiceLitres);
                            String yield = crushing.juiceYieldLPerTonne() == null ? "—"
                                    : String.format("%.0f L/t", crushing.juiceYieldLPerTonne());
                            rows.add(new SimpleRowAdapter.Row(
                                    crushing.id,
                                    FormUtils.safe(crushing.date) + " · " + FormUtils.safe(crushing.crusher),
                                    harvest + " · " + juice + " · " + yield,
                                    ListSearchController.joinSearch(crushing.date, crushing.crusher,
                                            crushing.press, crushing.operator, harvest, crushing.notes),
                                    new String[]{
                                            String.valueOf(crushing.id), FormUtils.safe(crushing.date),
                                            harvest, FormUtils.safe(crushing.crusher),
                                            FormUtils.safe(crushing.press), FormUtils.safe(crushing.destemmer),
                                            FormUtils.safe(crushing.operator),
                                            num(crushing.grossWeightKg), num(crushing.netGrapesKg),
                                            num(crushing.stemsKg), num(crushing.juiceLitres),
                                            num(crushing.pomaceKg), num(crushing.leesKg),
                                            num(crushing.freeRunLitres), num(crushing.pressFractionLitres),
                                            num(crushing.juiceYieldLPerTonne()), num(crushing.juiceRecoveryPct()),
                                            num(crushing.freeRunPct()), num(crushing.pressFractionPct()),
                                            num(crushing.pomacePct()), num(crushing.stemPct()),
                                            num(crushing.extractionYieldPct()), FormUtils.safe(crushing.notes)}));
                        }
                        // Replaces the controller's whole row set on each load.
                        searchController.setAllRows(rows);
                    });
                });
            });
        });
    }

    private static String num(Double value) {
        // Blank for null in the CSV, otherwise Double.toString, e.g. 1250 becomes "1250.0".
        return value == null ? "" : String.valueOf(value);
    }
}
