/*
 * Detail screen for one blend: name and notes, control totals and the list of its components.
 * onCreate wires the edit and add buttons and a component list whose rows open
 * BlendComponentEditActivity. onResume reloads everything: it fetches the blend and then its
 * totals in one chain, and separately the batches and then the components, so each component row
 * can show its batch code. A blend id that no longer resolves closes the screen.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Fiche d'un assemblage : composition et totaux de contrôle. */
public class BlendDetailActivity extends BlendingBaseActivity {
    public static final String EXTRA_ID = "extra_id";

    private long blendId;
    private Blend blend;
    private SimpleRowAdapter adapter;

    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_detail);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.detailRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        blendId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.blend_detail), null,
                false, null);
        ((TextView) findViewById(R.id.sectionTitle)).setText(R.string.blend_components_title);
        // Only the blend id is passed, so the component form starts with id 0 and creates a new
        // component.
        findViewById(R.id.btnSectionAdd).setOnClickListener(v -> {
            Intent i = new Intent(this, BlendComponentEditActivity.class);
            i.putExtra(BlendComponentEditActivity.EXTRA_BLEND_ID, blendId);
            startActivity(i);
        });
        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, BlendEditActivity.class);
            i.putExtra("extra_id", blendId);
            startActivity(i);
        });

        RecyclerView sectionRv = findViewById(R.id.sectionRecycler);
        sectionRv.setLayoutManager(new LinearLayoutManager(this));
        // Row taps pass both the component id and the blend id, since the form needs the blend to
        // derive a volume from its target.
        adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BlendComponentEditActivity.class);
            i.putExtra(BlendComponentEditActivity.EXTRA_ID, row.id);
            i.putExtra(BlendComponentEditActivity.EXTRA_BLEND_ID, blendId);
            startActivity(i);
        });
        sectionRv.setAdapter(adapter);
    }

    @Override protected void onResume() {
        super.onResume();
        repo().getBlend(blendId, b -> {
            // A blend that can't be found closes the screen instead of showing empty fields.
            if (b == null) { finish(); return; }
            blend = b;
            ((TextView) findViewById(R.id.detailTitle)).setText(b.name);
            ((TextView) findViewById(R.id.detailBody)).setText(FormUtils.safe(b.notes));
            repo().getBlendTotals(blendId, totals -> {
                String meta = getString(R.string.blend_totals, totals[0], totals[1]);
                // The first total is the summed percentage, and a gap above 0.5 adds a warning:
                // 99.6 passes, while 99.4 or 100.6 shows it.
                if (Math.abs(totals[0] - 100.0) > 0.5) {
                    meta += "\n" + getString(R.string.blend_pct_warning);
                }
                ((TextView) findViewById(R.id.detailMeta)).setText(meta);
            });
        });
        // Batches are read first into an id-to-code map so each component row can show the batch
        // code instead of its id; a component whose batch isn't in the map shows "—".
        repo().getBatches(batches -> {
            Map<Long, String> codes = new HashMap<>();
            for (WineBatch b : batches) codes.put(b.id, b.code);
            repo().getBlendComponents(blendId, comps -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (BlendComponent c : comps) {
                    String code = codes.getOrDefault(c.batchId, "—");
                    // Percentages keep one decimal and volumes round to whole litres, so 33.33 and
                    // 412.6 give "33.3% · 413 L"; null values show "—".
                    String pct = c.percentage == null ? "—" : String.format("%.1f%%", c.percentage);
                    String vol = c.volumeL == null ? "—" : String.format("%.0f L", c.volumeL);
                    rows.add(new SimpleRowAdapter.Row(c.id, code, pct + " · " + vol));
                }
                adapter.submit(rows);
            });
        });
    }
}
