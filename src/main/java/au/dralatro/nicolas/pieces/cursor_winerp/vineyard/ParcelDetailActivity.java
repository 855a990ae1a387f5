/*
 * Shows one parcel, the land area of a vineyard record, with its area, perimeter, GPS centroid and
 * notes, and lists the parcel's blocks. onCreate wires the static views and the buttons that open
 * the parcel editor, the block editor, the read-only map and each block's detail. onResume reloads
 * the parcel and its blocks from the repository on every return, so changes made in the other
 * screens show up. The loaded parcel is kept in a field because openMap reads its polygon and
 * centroid later.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ParcelDetailActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long parcelId;
    private Parcel parcel;
    private SimpleRowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_detail);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // A missing extra leaves the id at 0; whatever the repository returns for it, a null
        // parcel makes onResume close the screen.
        parcelId = getIntent().getLongExtra(EXTRA_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.parcel_detail), null, false, null);

        ((TextView) findViewById(R.id.sectionTitle)).setText(R.string.parcel_blocks_title);
        // The block editor gets this parcel's id under the literal key "extra_parcel_id", so that
        // key has to match what BlockEditActivity reads.
        findViewById(R.id.btnSectionAdd).setOnClickListener(v -> {
            Intent i = new Intent(this, BlockEditActivity.class);
            i.putExtra("extra_parcel_id", parcelId);
            startActivity(i);
        });

        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, ParcelEditActivity.class);
            i.putExtra(ParcelEditActivity.EXTRA_ID, parcelId);
            startActivity(i);
        });

        // The map button in the shared detail layout is made visible here before it is wired.
        findViewById(R.id.btnMap).setVisibility(View.VISIBLE);
        findViewById(R.id.btnMap).setOnClickListener(v -> openMap());

        RecyclerView rv = findViewById(R.id.sectionRecycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a block row opens its detail screen with that row's id under "extra_id".
        adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BlockDetailActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result closes this screen, for example when returning after the edit screen
        // deleted the parcel.
        repo().getParcel(parcelId, p -> {
            if (p == null) {
                finish();
                return;
            }
            parcel = p;
            ((TextView) findViewById(R.id.detailTitle)).setText(parcel.name);
            // Missing acre and m² values are derived from the hectare area
            double ha = parcel.areaHa != null ? parcel.areaHa : 0;
            // Stored acre and m² values are used when present; otherwise, for 2 ha this gives
            // 4.9421 acres and 20000 m², and a missing hectare value shows all three as 0.
            double acres = parcel.areaAcres != null ? parcel.areaAcres : ha * 2.47105;
            double m2 = parcel.areaM2 != null ? parcel.areaM2 : ha * 10000.0;
            ((TextView) findViewById(R.id.detailMeta))
                    .setText(getString(R.string.parcel_area_summary, ha, acres, m2));

            // Each optional line ends with a newline; the final trim drops the last one, and the
            // body is empty when no field is set.
            StringBuilder body = new StringBuilder();
            if (parcel.perimeterM != null) {
                body.append(getString(R.string.parcel_perimeter_line, parcel.perimeterM)).append("\n");
            }
            if (parcel.centroidLat != null && parcel.centroidLng != null) {
                body.append(getString(R.string.parcel_gps_line, parcel.centroidLat, parcel.centroidLng))
                        .append("\n");
            }
            if (parcel.notes != null && !parcel.notes.isEmpty()) {
                body.append(parcel.notes);
            }
            ((TextView) findViewById(R.id.detailBody)).setText(body.toString().trim());
        });

        // Each block becomes a row of its id, name and formatted hectares, and submit replaces the
        // list that was shown before.
        repo().getBlocksByParcel(parcelId, blocks -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Block b : blocks) {
                rows.add(new SimpleRowAdapter.Row(b.id, b.name, FormUtils.formatHa(b.areaHa)));
            }
            adapter.submit(rows);
        });
    }

    /**
     * Before the first load finishes, parcel is still null and the map opens read-only with no
     * polygon or start position.
     */
    private void openMap() {
        Intent i = new Intent(this, ParcelMapActivity.class);
        i.putExtra("extra_read_only", true);
        if (parcel != null) {
            if (parcel.polygonJson != null) {
                i.putExtra("extra_polygon_json", parcel.polygonJson);
            }
            if (parcel.centroidLat != null) {
                i.putExtra("extra_start_lat", parcel.centroidLat);
            }
            if (parcel.centroidLng != null) {
                i.putExtra("extra_start_lng", parcel.centroidLng);
            }
        }
        startActivity(i);
    }
}
