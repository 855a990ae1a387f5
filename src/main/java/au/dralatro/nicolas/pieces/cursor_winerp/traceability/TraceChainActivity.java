/*
 * Shows the traceability chain for one bottle in the shared detail layout. The header shows the
 * bottle's code, case and notes, the first list shows the backward steps, and the second list,
 * when the layout has one, shows the forward steps. onCreate reads the bottle id, wires Edit to
 * the bottle form and sets up the adapters. onResume asks the repository to build the chain and
 * fills the header and both lists, and closes the screen if the bottle no longer exists.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.TraceabilityRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/** Backward and forward traceability for one bottle. */
public class TraceChainActivity extends TraceBaseActivity {

    /**
     * Intent extra key for the bottle id; when it is absent the id is 0.
     */
    public static final String EXTRA_BOTTLE_ID = "extra_bottle_id";

    private long bottleId;
    private SimpleRowAdapter reverseAdapter;
    /** Null when the layout has no second section. */
    private SimpleRowAdapter forwardAdapter;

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

        bottleId = getIntent().getLongExtra(EXTRA_BOTTLE_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.trace_chain), null, false, null);

        // The edit button opens this bottle's form; the shared layout's add control is hidden.
        findViewById(R.id.btnEdit).setOnClickListener(v -> startActivity(
                new Intent(this, BottleEditActivity.class).putExtra(BottleEditActivity.EXTRA_ID, bottleId)));
        findViewById(R.id.btnSectionAdd).setVisibility(View.GONE);

        TextView reverseTitle = findViewById(R.id.sectionTitle);
        reverseTitle.setText(R.string.trace_reverse_title);
        RecyclerView reverseRecycler = findViewById(R.id.sectionRecycler);
        reverseRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The click handler does nothing, because chain steps are shown for reading only.
        reverseAdapter = new SimpleRowAdapter(row -> {});
        reverseRecycler.setAdapter(reverseAdapter);

        View sectionTitle2 = findViewById(R.id.section2Title);
        // The second section is looked up by id and may be missing, so its title is shown only
        // when it exists.
        if (sectionTitle2 != null) {
            sectionTitle2.setVisibility(View.VISIBLE);
            ((TextView) sectionTitle2).setText(R.string.trace_forward_title);
        }

        RecyclerView forwardRecycler = findViewById(R.id.section2Recycler);
        // The forward adapter is created only when the second list exists; otherwise
        // forwardAdapter stays null and onResume skips the forward steps.
        if (forwardRecycler != null) {
            forwardRecycler.setVisibility(View.VISIBLE);
            forwardRecycler.setLayoutManager(new LinearLayoutManager(this));
            forwardAdapter = new SimpleRowAdapter(row -> {});
            forwardRecycler.setAdapter(forwardAdapter);
        }
    }

    /** The chain is built on every resume, so a bottle changed through Edit shows its new values. */
    @Override
    protected void onResume() {
        super.onResume();
        repo().buildChain(bottleId, chain -> {
            // A bottle that cannot be found, for example one deleted through Edit, closes the
            // screen.
            if (chain.bottle == null) { finish(); return; }

            ((TextView) findViewById(R.id.detailTitle)).setText(chain.bottle.code);
            ((TextView) findViewById(R.id.detailMeta)).setText(
                    getString(R.string.trace_case_label, FormUtils.safe(chain.bottle.caseCode)));
            ((TextView) findViewById(R.id.detailBody)).setText(FormUtils.safe(chain.bottle.notes));

            List<SimpleRowAdapter.Row> reverse = new ArrayList<>();
            // Row ids are 1-based positions in the list, not database ids; for example, three
            // steps get ids 1, 2 and 3.
            long i = 1;
            for (TraceabilityRepository.ChainStep step : chain.reverse) {
                // Step titles arrive as keys such as "BATCH" and are turned into localized text.
                reverse.add(new SimpleRowAdapter.Row(i++, TraceLabels.chainStepTitle(this, step.title), step.detail));
            }
            reverseAdapter.submit(reverse);

            if (forwardAdapter != null) {
                List<SimpleRowAdapter.Row> forward = new ArrayList<>();
                // Numbering starts again at 1 for the forward list.
                i = 1;
                for (TraceabilityRepository.ChainStep step : chain.forward) {
                    forward.add(new SimpleRowAdapter.Row(i++, TraceLabels.chainStepTitle(this, step.title), step.detail));
                }
                // When there are no forward steps, one placeholder row with id 0 and an empty
                // detail keeps the section from being blank.
                if (forward.isEmpty()) {
                    forward.add(new SimpleRowAdapter.Row(0L, getString(R.string.trace_no_forward), ""));
                }
                forwardAdapter.submit(forward);
            }
        });
    }
}
