/*
 * Detail screen for one batch, identified by the id passed in EXTRA_ID. onCreate wires the layout
 * once: edge-to-edge insets, the toolbar, an edit button, and two lists, with cellar operations in
 * the first section and lab analyses in a second section made visible here. onResume then issues
 * three separate repository queries, for the batch, its operations and its analyses, and each
 * callback fills its own views or adapter. Reloading on every resume picks up changes made in the
 * edit screens this activity opens. Tapping a row opens the matching editor with that row's id.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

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
import au.dralatro.nicolas.pieces.cursor_winerp.cellar.CellarOpEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.cellar.CellarOpLabels;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.lab.AnalysisEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/** Batch detail: volume, alcohol, status and its cellar ops plus lab analyses. */
public class BatchDetailActivity extends BatchBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long batchId;
    private SimpleRowAdapter opsAdapter;
    private SimpleRowAdapter labAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_detail);

        View root = findViewById(R.id.detailRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // With no extra the id is 0; onResume finishes the activity whenever the batch lookup
        // yields null.
        batchId = getIntent().getLongExtra(EXTRA_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.batch_detail),
                null, false, null);

        TextView sectionTitle = findViewById(R.id.sectionTitle);
        sectionTitle.setText(R.string.batch_ops_title);
        // The add button passes the batch id under "extra_batch_id" and no "extra_id", while the
        // row taps below pass the operation's own id as "extra_id".
        findViewById(R.id.btnSectionAdd).setOnClickListener(v -> {
            Intent i = new Intent(this, CellarOpEditActivity.class);
            i.putExtra("extra_batch_id", batchId);
            startActivity(i);
        });

        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, BatchEditActivity.class);
            i.putExtra(BatchEditActivity.EXTRA_ID, batchId);
            startActivity(i);
        });

        RecyclerView opsRecycler = findViewById(R.id.sectionRecycler);
        opsRecycler.setLayoutManager(new LinearLayoutManager(this));
        opsAdapter = new SimpleRowAdapter(r -> {
            Intent i = new Intent(this, CellarOpEditActivity.class);
            i.putExtra("extra_id", r.id);
            startActivity(i);
        });
        opsRecycler.setAdapter(opsAdapter);

        // Switches the layout's second title and list to visible and uses them for the lab
        // analyses.
        TextView labTitle = findViewById(R.id.section2Title);
        labTitle.setVisibility(View.VISIBLE);
        labTitle.setText(R.string.batch_analyses_title);
        RecyclerView labRecycler = findViewById(R.id.section2Recycler);
        labRecycler.setVisibility(View.VISIBLE);
        labRecycler.setLayoutManager(new LinearLayoutManager(this));
        labAdapter = new SimpleRowAdapter(r -> {
            Intent i = new Intent(this, AnalysisEditActivity.class);
            i.putExtra("extra_id", r.id);
            startActivity(i);
        });
        labRecycler.setAdapter(labAdapter);
    }

    @Override protected void onResume() {
        super.onResume();
        repo().getBatch(batchId, b -> {
            // With no batch for the id the activity finishes instead of filling the views.
            if (b == null) { finish(); return; }
            TextView title = findViewById(R.id.detailTitle);
            title.setText(b.code);

            // A null volume or alcohol shows a dash; otherwise volume is rounded to whole litres
            // and alcohol keeps one decimal with a literal percent from %%, e.g. 13.04 becomes
            // "13.0% vol".
            String vol = b.currentVolumeL == null ? "—"
                    : String.format("%.0f L", b.currentVolumeL);
            String abv = b.currentAlcohol == null ? "—"
                    : String.format("%.1f%% vol", b.currentAlcohol);
            TextView meta = findViewById(R.id.detailMeta);
            // The status key goes through BatchLabels.status, so an unlisted key appears as itself
            // and a null status as an empty string before the separator.
            meta.setText(BatchLabels.status(this, b.status) + " · " + vol + " · " + abv);

            // Builds up to four lines: vintage, style and colour; owner, plus " → client" only
            // when client is non-empty; the organic and biodynamic flags; then notes if present.
            // The final trim drops what absent parts leave behind, e.g. with no flags and no notes
            // the trailing "\n" is removed.
            StringBuilder body = new StringBuilder();
            if (b.vintage != null) body.append(b.vintage).append(" · ");
            body.append(FormUtils.safe(b.wineStyle)).append(" · ")
                    .append(FormUtils.safe(b.colour)).append("\n");
            body.append(FormUtils.safe(b.owner));
            if (b.client != null && !b.client.isEmpty()) {
                body.append(" → ").append(b.client);
            }
            body.append("\n");
            if (b.organic) body.append(getString(R.string.batch_organic)).append("  ");
            if (b.biodynamic) body.append(getString(R.string.batch_biodynamic));
            if (b.notes != null) body.append("\n").append(b.notes);

            ((TextView) findViewById(R.id.detailBody)).setText(body.toString().trim());
        });

        // Each operation becomes a row keyed by its id, titled with its title and subtitled with
        // date and type label; the row list is rebuilt on every resume.
        repo().getCellarOperationsByBatch(batchId, list -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (CellarOperation o : list) {
                rows.add(new SimpleRowAdapter.Row(o.id, o.title,
                        FormUtils.safe(o.date) + " · " + CellarOpLabels.label(this, o.type)));
            }
            opsAdapter.submit(rows);
        });

        // Analysis rows use the date as title and, as subtitle, alcohol to one decimal or a dash,
        // followed by " · pH" and the value only when pH is set, e.g. alcohol 12.5 and pH 3.4 give
        // "12.5% · pH 3.4".
        repo().getAnalysesByBatch(batchId, list -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (LabAnalysis a : list) {
                String head = a.alcohol == null ? "—"
                        : String.format("%.1f%%", a.alcohol);
                String sub = a.ph == null ? "" : " · pH " + a.ph;
                rows.add(new SimpleRowAdapter.Row(a.id, FormUtils.safe(a.date), head + sub));
            }
            labAdapter.submit(rows);
        });
    }
}
