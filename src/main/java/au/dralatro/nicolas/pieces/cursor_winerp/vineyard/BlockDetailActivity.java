/*
 * Shows one vineyard block read-only: its name, areas, perimeter, GPS point, notes, current
 * variety and parcel name, plus two lists for planting history and operations. onCreate wires the
 * views and the navigation to the edit screens. onResume reloads everything through repo()
 * callbacks, so changes made in those screens show on return. The loaded block is kept in a field
 * that openMap reads to open the map in read-only mode with the block outline and, after a parcel
 * lookup, the parcel outline.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockDetailActivity extends VineyardBaseActivity {

    /**
     * Intent key for the block id; an absent extra leaves blockId at 0.
     */
    public static final String EXTRA_ID = "extra_id";

    private long blockId;
    /**
     * Null until the first getBlock callback in onResume; openMap checks it and, while it is null,
     * opens the map with no geometry.
     */
    private Block block;
    private SimpleRowAdapter opsAdapter;
    private SimpleRowAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_detail);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailRoot), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

        blockId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.block_detail), null, false, null);

        TextView sectionTitle = findViewById(R.id.sectionTitle);
        sectionTitle.setText(R.string.block_history_title);

        // Passes only the block id, unlike a history row click, which also passes the entry's own
        // id under "extra_id".
        findViewById(R.id.btnSectionAdd).setOnClickListener(v -> {
            Intent i = new Intent(this, HistoryEditActivity.class);
            i.putExtra("extra_block_id", blockId);
            startActivity(i);
        });

        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, BlockEditActivity.class);
            i.putExtra(BlockEditActivity.EXTRA_ID, blockId);
            startActivity(i);
        });
        // The map button and the second section are switched on explicitly here.
        findViewById(R.id.btnMap).setVisibility(View.VISIBLE);
        findViewById(R.id.btnMap).setOnClickListener(v -> openMap());

        TextView section2Title = findViewById(R.id.section2Title);
        section2Title.setVisibility(View.VISIBLE);
        section2Title.setText(R.string.block_ops_title);

        RecyclerView history = findViewById(R.id.sectionRecycler);
        history.setLayoutManager(new LinearLayoutManager(this));
        // row.id is the history entry id built in onResume, so the editor gets both the entry and
        // its block.
        historyAdapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, HistoryEditActivity.class);
            i.putExtra("extra_id", row.id);
            i.putExtra("extra_block_id", blockId);
            startActivity(i);
        });
        history.setAdapter(historyAdapter);

        RecyclerView ops = findViewById(R.id.section2Recycler);
        ops.setVisibility(View.VISIBLE);
        ops.setLayoutManager(new LinearLayoutManager(this));
        // Operation rows pass only their own id.
        opsAdapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, OperationEditActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        ops.setAdapter(opsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result closes this screen, for example after BlockEditActivity has deleted the
        // block and finished back to here.
        repo().getBlock(blockId, b -> {
            if (b == null) {
                finish();
                return;
            }
            block = b;
            TextView title = findViewById(R.id.detailTitle);
            title.setText(block.name);

            // A missing hectare value counts as 0; acres and m² use their stored values, or else
            // derive from hectares: 2 ha gives 4.9421 acres and 20000 m².
            double areaHa = block.areaHa != null ? block.areaHa : 0;
            double acres = block.areaAcres != null ? block.areaAcres : areaHa * 2.47105;
            double m2 = block.areaM2 != null ? block.areaM2 : areaHa * 10000;

            TextView meta = findViewById(R.id.detailMeta);
            meta.setText(getString(R.string.parcel_area_summary, areaHa, acres, m2));

            // Each present line ends in a newline; the trim below removes the trailing one when
            // notes are absent, and gives an empty body when nothing is set.
            StringBuilder body = new StringBuilder();
            if (block.perimeterM != null) {
                body.append(getString(R.string.parcel_perimeter_line, block.perimeterM)).append("\n");
            }
            if (block.centroidLat != null && block.centroidLng != null) {
                body.append(getString(R.string.parcel_gps_line, block.centroidLat, block.centroidLng)).append("\n");
            }
            if (block.notes != null && !block.notes.isEmpty()) {
                body.append(block.notes);
            }
            TextView details = findViewById(R.id.detailBody);
            details.setText(body.toString().trim());

            // Replaces the text set just above, putting the variety line in front of the same area
            // summary captured from the enclosing lambda.
            repo().getCurrentVarietyName(blockId, name -> {
                TextView currentMeta = findViewById(R.id.detailMeta);
                currentMeta.setText(getString(R.string.block_current_variety, name) + "\n"
                        + getString(R.string.parcel_area_summary, areaHa, acres, m2));
            });

            // Retitles the toolbar with the block name and passes the parcel name; if no parcel is
            // found, the generic title from onCreate stays.
            repo().getParcel(block.parcelId, p -> {
                if (p != null) {
                    ToolbarHelper.bind(this, findViewById(R.id.toolbar), block.name, p.name, false, null);
                }
            });
        });

        // Varieties are loaded first into an id-to-name map so that each history row can show a
        // name; ids not in the map show a dash.
        repo().getVarieties(varieties -> {
            Map<Long, String> varietyMap = new HashMap<>();
            for (Variety v : varieties) {
                varietyMap.put(v.id, v.name);
            }
            repo().getHistoryForBlock(blockId, history -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (BlockVarietyHistory h : history) {
                    String variety = varietyMap.getOrDefault(h.varietyId, "—");
                    // Shows the removal date when it is non-empty; otherwise the entry counts as
                    // still planted and shows the active label.
                    String period = h.removalDate != null && !h.removalDate.isEmpty()
                            ? h.removalDate
                            : getString(R.string.history_active);
                    String sub = getString(R.string.history_period, FormUtils.safe(h.plantingDate), period);
                    if (h.clone != null && !h.clone.isEmpty()) {
                        sub += " · clone " + h.clone;
                    }
                    rows.add(new SimpleRowAdapter.Row(h.id, variety, sub));
                }
                historyAdapter.submit(rows);
            });
        });

        // Loads independently of the block lookup, so the operations list fills even if the block
        // callback finishes the screen.
        repo().getOperationsByBlock(blockId, operations -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (VineyardOperation op : operations) {
                String sub = FormUtils.safe(op.date) + " · " + OperationLabels.label(this, op.type);
                rows.add(new SimpleRowAdapter.Row(op.id, op.title, sub));
            }
            opsAdapter.submit(rows);
        });
    }

    /**
     * Read-only is always set. Without a loaded block, only that flag is sent. Otherwise the block
     * outline and centroid are sent, and the parcel is looked up before the launch.
     */
    private void openMap() {
        Intent i = new Intent(this, ParcelMapActivity.class);
        i.putExtra("extra_read_only", true);
        if (block != null) {
            if (block.polygonJson != null) {
                i.putExtra("extra_polygon_json", block.polygonJson);
            }
            if (block.centroidLat != null) {
                i.putExtra("extra_start_lat", block.centroidLat);
            }
            if (block.centroidLng != null) {
                i.putExtra("extra_start_lng", block.centroidLng);
            }
            // The launch happens inside this callback, after the parcel extras have been added; it
            // still happens when the parcel is missing. Parcel coordinates fill in only the block
            // coordinates that are missing.
            repo().getParcel(block.parcelId, p -> {
                if (p != null && p.polygonJson != null) {
                    i.putExtra("extra_context_polygon_json", p.polygonJson);
                    if (block.centroidLat == null && p.centroidLat != null) {
                        i.putExtra("extra_start_lat", p.centroidLat);
                    }
                    if (block.centroidLng == null && p.centroidLng != null) {
                        i.putExtra("extra_start_lng", p.centroidLng);
                    }
                }
                startActivity(i);
            });
            // Stops the second startActivity below from launching the map a second time.
            return;
        }
        startActivity(i);
    }
}
