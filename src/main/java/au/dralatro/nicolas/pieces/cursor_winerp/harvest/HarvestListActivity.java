/*
 * Shows harvests as a searchable, exportable list. onCreate builds the screen once: the toolbar
 * callback opens HarvestEditActivity, a row tap opens HarvestDetailActivity with the row id under
 * "extra_id", and the ListSearchController wraps the adapter and sets the CSV header. onResume
 * loads blocks, then varieties, then harvests through nested callbacks, so both id-to-name maps
 * exist before rows are built. It then passes the whole row list to the controller.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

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

/** Liste des récoltes, recherchable et exportable. */
public class HarvestListActivity extends HarvestBaseActivity {

    /**
     * Created in onCreate and used again in onResume, which hands it each rebuilt row list.
     */
    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);

        // The root is padded by the system bar insets because EdgeToEdge lets content draw behind
        // those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.harvest_list), null, true,
                () -> startActivity(new Intent(this, HarvestEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, HarvestDetailActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // The 17 header names must keep the same order and count as the String[] of values built
        // per row in onResume, or CSV cells shift under the wrong column.
        searchController.configureExport("recoltes.csv", new String[]{
                "id", "date", "block", "variety", "method", "weather", "operator", "brix", "ta", "ph",
                "weight_t", "area_ha", "yield_t_ha", "truck", "bin", "destination", "notes"
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so changes made in other screens show up; harvests load last
        // because each row needs both name maps.
        repo().getBlocks(blocks -> {
            Map<Long, String> blockNames = new HashMap<>();
            for (Block b : blocks) blockNames.put(b.id, b.name);
            repo().getVarieties(varieties -> {
                Map<Long, String> varietyNames = new HashMap<>();
                for (Variety v : varieties) varietyNames.put(v.id, v.name);
                repo().getHarvests(harvests -> {
                    List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                    for (Harvest r : harvests) {
                        // A harvest whose block or variety id has no entry in the map shows "—"
                        // instead of a name.
                        String block = blockNames.getOrDefault(r.blockId, "—");
                        String variety = varietyNames.getOrDefault(r.varietyId, "—");
                        // Only the exact string "HAND" gets the hand label; any other value,
                        // including null, is labelled as machine.
                        String method = "HAND".equals(r.method) ? getString(R.string.harvest_method_hand)
                                : getString(R.string.harvest_method_machine);
                        Double yieldHa = r.yieldPerHa();
                        // Missing values show "—"; others are rounded to one decimal, e.g. 12.36
                        // becomes "12.4 t/ha", with the decimal separator of the default locale.
                        String yieldText = yieldHa == null ? "—" : String.format("%.1f t/ha", yieldHa);
                        String weightText = r.weightTonnes == null ? "—" : String.format("%.1f t", r.weightTonnes);
                        // Title is date and block, and subtitle is variety, weight, yield and
                        // method label. The search string covers the free-text fields. The value
                        // array feeds the export with raw stored values, such as the untranslated
                        // method and the unrounded yield.
                        rows.add(new SimpleRowAdapter.Row(r.id,
                                FormUtils.safe(r.date) + " · " + block,
                                variety + " · " + weightText + " · " + yieldText + " · " + method,
                                ListSearchController.joinSearch(r.date, block, variety, method, r.weather, r.operator,
                                        r.truck, r.bin, r.destinationWinery, r.notes),
                                new String[]{
                                        String.valueOf(r.id),
                                        FormUtils.safe(r.date),
                                        block,
                                        variety,
                                        FormUtils.safe(r.method),
                                        FormUtils.safe(r.weather),
                                        FormUtils.safe(r.operator),
                                        num(r.sugarBrix),
                                        num(r.ta),
                                        num(r.ph),
                                        num(r.weightTonnes),
                                        num(r.areaHa),
                                        num(yieldHa),
                                        FormUtils.safe(r.truck),
                                        FormUtils.safe(r.bin),
                                        FormUtils.safe(r.destinationWinery),
                                        FormUtils.safe(r.notes)
                                }));
                    }
                    searchController.setAllRows(rows);
                });
            });
        });
    }

    /**
     * Missing numbers become empty CSV cells; others use Double.toString, e.g. 12.0 stays "12.0".
     */
    private static String num(Double value) {
        return value == null ? "" : String.valueOf(value);
    }
}
