/*
 * Detail screen for one harvest, identified by the EXTRA_ID long, with the list of crushings
 * recorded against it. onCreate wires the layout, the toolbar, the add-crushing and edit buttons
 * and the row adapter. onResume reloads everything: the harvest, then its block and variety in
 * nested callbacks, plus a separate request for the crushings. This lets the page pick up changes
 * made in the screens it launches. If the harvest can no longer be found, for example after it is
 * deleted in the edit screen, the activity closes itself.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingDetailActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Harvest detail page. Shows the full harvest record and lets the operator
 * record CRUSHINGs done from this harvest.
 */
public class HarvestDetailActivity extends HarvestBaseActivity {

    /**
     * Same key string as HarvestEditActivity.EXTRA_ID, and the same literal that is passed to
     * CrushingDetailActivity below.
     */
    public static final String EXTRA_ID = "extra_id";

    private long harvestId;
    /**
     * Null until the first harvest lookup in onResume returns. It is replaced on every resume.
     */
    private Harvest harvest;
    private SimpleRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_detail);

        View root = findViewById(R.id.detailRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // Set to 0 when the intent carries no id.
        harvestId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.harvest_detail),
                null, false, null);

        ((TextView) findViewById(R.id.sectionTitle)).setText(R.string.harvest_crushings_title);
        findViewById(R.id.btnSectionAdd).setOnClickListener(v -> {
            Intent i = new Intent(this, CrushingEditActivity.class);
            // The harvest id goes under a literal key, not a shared constant. This string must be
            // kept in step by hand with whatever the crushing editor reads.
            i.putExtra("extra_harvest_id", harvestId);
            startActivity(i);
        });
        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, HarvestEditActivity.class);
            i.putExtra(HarvestEditActivity.EXTRA_ID, harvestId);
            startActivity(i);
        });

        RecyclerView recycler = findViewById(R.id.sectionRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Each row's id is the crushing id, set when the rows are built in onResume. A tap opens
        // that crushing's detail screen.
        adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, CrushingDetailActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result means no record with this id exists, so the screen finishes instead of
        // showing empty fields.
        repo().getHarvest(harvestId, h -> {
            if (h == null) {
                finish();
                return;
            }
            harvest = h;
            // The block and variety lookups are nested so that both names are available when the
            // header text is built.
            repo().getBlock(harvest.blockId, block ->
                    repo().getVariety(harvest.varietyId, variety -> {
                // A missing block or variety is shown as "—" rather than failing.
                String blockName = block != null ? block.name : "—";
                String varietyName = variety != null ? variety.name : "—";
                ((TextView) findViewById(R.id.detailTitle))
                        .setText(FormUtils.safe(harvest.date) + " · " + blockName);

                // The metrics format string takes primitive numbers, so each null value is
                // replaced by 0. A harvest with 12.5 t and no area therefore shows an area of 0
                // and a yield of 0.
                Double yield = harvest.yieldPerHa();
                double weight = harvest.weightTonnes != null ? harvest.weightTonnes : 0;
                double area = harvest.areaHa != null ? harvest.areaHa : 0;
                double yieldValue = yield != null ? yield : 0;
                ((TextView) findViewById(R.id.detailMeta))
                        .setText(getString(R.string.harvest_metrics, weight, area, yieldValue));

                // Any method other than exactly "HAND", including null, is displayed as machine.
                String method = "HAND".equals(harvest.method)
                        ? getString(R.string.harvest_method_hand)
                        : getString(R.string.harvest_method_machine);
                // Body lines in order: variety and method; the present chemistry values (for
                // example "Brix 23.5 · pH 3.4" when TA is null); operator and weather; destination
                // if set; notes. trim removes the trailing newline and any leading separator.
                StringBuilder body = new StringBuilder();
                body.append(varietyName).append(" · ").append(method).append("\n");
                if (harvest.sugarBrix != null) body.append("Brix ").append(harvest.sugarBrix);
                if (harvest.ta != null) body.append(" · AT ").append(harvest.ta);
                if (harvest.ph != null) body.append(" · pH ").append(harvest.ph);
                body.append("\n");
                if (harvest.operator != null && !harvest.operator.isEmpty()) body.append(harvest.operator).append(" · ");
                body.append(FormUtils.safe(harvest.weather)).append("\n");
                if (harvest.destinationWinery != null && !harvest.destinationWinery.isEmpty()) {
                    body.append("→ ").append(harvest.destinationWinery).append("\n");
                }
                if (harvest.notes != null) body.append(harvest.notes);
                ((TextView) findViewById(R.id.detailBody)).setText(body.toString().trim());
            }));
        });

        // This request is independent of the header load. The rows are rebuilt from scratch and
        // submitted as a whole on every resume.
        repo().getCrushingsByHarvest(harvestId, crushings -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Crushing c : crushings) {
                // "%.0f" rounds to whole litres, so 1234.6 becomes "1235 L". A null value shows as
                // "—".
                String litres = c.juiceLitres == null ? "—"
                        : String.format("%.0f L", c.juiceLitres);
                String lPerT = c.juiceYieldLPerTonne() == null ? "—"
                        : String.format("%.0f L/t", c.juiceYieldLPerTonne());
                // The row id is the crushing id. The click handler set in onCreate uses it to open
                // CrushingDetailActivity.
                rows.add(new SimpleRowAdapter.Row(c.id,
                        FormUtils.safe(c.date) + " · " + FormUtils.safe(c.crusher),
                        litres + " · " + lPerT));
            }
            adapter.submit(rows);
        });
    }
}
