/*
 * Shows one crushing record, chosen by the id in EXTRA_ID, as read-only text. onCreate sets up the
 * shared detail layout, hides its list section and wires Edit to open CrushingEditActivity with
 * the same id. onResume reloads the record so saved edits appear on return, then runs a second
 * lookup for the linked harvest label before it builds the body text. Tapping the meta line opens
 * the linked harvest's detail screen, and a missing record closes the screen.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;
import au.dralatro.nicolas.pieces.cursor_winerp.harvest.HarvestDetailActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

public class CrushingDetailActivity extends CrushingBaseActivity {

    /**
     * The same key carries the crushing id to the edit screen and the harvest id to
     * HarvestDetailActivity.
     */
    public static final String EXTRA_ID = "extra_id";

    private long crushingId;
    /**
     * Replaced in each onResume callback; the nested label callback and the meta click listener
     * read it later.
     */
    private Crushing crushing;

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

        // Defaults to 0 when the extra is absent.
        crushingId = getIntent().getLongExtra(EXTRA_ID, 0);

        ToolbarHelper.bind(this,
                findViewById(R.id.toolbar),
                getString(R.string.crushing_detail),
                null,
                false,
                null);

        // The shared detail layout includes a sub-list section that this screen does not use.
        findViewById(R.id.sectionTitle).setVisibility(View.GONE);
        findViewById(R.id.btnSectionAdd).setVisibility(View.GONE);
        findViewById(R.id.sectionRecycler).setVisibility(View.GONE);

        findViewById(R.id.btnEdit).setOnClickListener(v -> {
            Intent i = new Intent(this, CrushingEditActivity.class);
            i.putExtra(EXTRA_ID, crushingId);
            startActivity(i);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getCrushing(crushingId, c -> {
            // A null result means no record exists for this id, so the screen closes instead of
            // showing empty fields.
            if (c == null) {
                finish();
                return;
            }
            crushing = c;
            // Derived figures are recomputed before any of them is read for display below.
            crushing.recalculateDerived();

            // The title reads "date · crusher", and the crusher part is added only when it is
            // non-empty.
            String title = FormUtils.safe(crushing.date);
            if (crushing.crusher != null && !crushing.crusher.isEmpty()) {
                title += " · " + crushing.crusher;
            }
            ((TextView) findViewById(R.id.detailTitle)).setText(title);

            // nz turns missing percentages into 0 for the numeric placeholders, so a null wastage
            // shows as 0.
            String meta = getString(R.string.crushing_summary_line,
                    nz(crushing.conversionRatePct), nz(crushing.wastagePct));
            ((TextView) findViewById(R.id.detailMeta)).setText(meta);

            // The body is built inside this callback so that the harvest label is ready before any
            // text is set.
            repo().getHarvestLabel(crushing.harvestId, label -> {
                StringBuilder body = new StringBuilder();
                body.append(getString(R.string.crushing_detail_harvest, label)).append("\n\n");
                body.append(getString(R.string.crushing_detail_simple,
                        fmt(crushing.grapesForBalanceKg()),
                        fmt(crushing.juiceLitres),
                        fmt2(crushing.conversionRatePct),
                        fmt(crushing.juiceWeightKg),
                        fmt(crushing.pomaceKg),
                        fmt(crushing.wastageKg),
                        fmt2(crushing.wastagePct)));
                // Because && binds tighter than ||, each text field's null check pairs with its
                // own empty check. The extra block is added only when at least one optional detail
                // exists, which avoids a blank gap.
                if (crushing.press != null && !crushing.press.isEmpty()
                        || crushing.destemmer != null && !crushing.destemmer.isEmpty()
                        || crushing.operator != null && !crushing.operator.isEmpty()
                        || crushing.freeRunLitres != null || crushing.pressFractionLitres != null) {
                    body.append("\n\n");
                    if (crushing.press != null && !crushing.press.isEmpty()) {
                        body.append(getString(R.string.crushing_detail_press, crushing.press)).append("\n");
                    }
                    if (crushing.destemmer != null && !crushing.destemmer.isEmpty()) {
                        body.append(getString(R.string.crushing_detail_destemmer, crushing.destemmer)).append("\n");
                    }
                    if (crushing.operator != null && !crushing.operator.isEmpty()) {
                        body.append(getString(R.string.crushing_detail_operator, crushing.operator)).append("\n");
                    }
                    // Juice totals are shown with the free-run and press splits, and a missing
                    // split appears as a dash.
                    if (crushing.freeRunLitres != null || crushing.pressFractionLitres != null) {
                        body.append(getString(R.string.crushing_detail_juice,
                                fmt(crushing.juiceLitres),
                                fmt(crushing.freeRunLitres),
                                fmt(crushing.pressFractionLitres)));
                    }
                }
                if (crushing.notes != null && !crushing.notes.isEmpty()) {
                    body.append("\n\n").append(crushing.notes);
                }
                ((TextView) findViewById(R.id.detailBody)).setText(body.toString().trim());

                // The listener reads crushing.harvestId at click time, so it follows the record
                // loaded most recently.
                findViewById(R.id.detailMeta).setOnClickListener(v -> {
                    Intent i = new Intent(this, HarvestDetailActivity.class);
                    i.putExtra(EXTRA_ID, crushing.harvestId);
                    startActivity(i);
                });
            });
        });
    }

    /**
     * Maps null to 0 for number-only format placeholders.
     */
    private double nz(Double d) {
        return d == null ? 0 : d;
    }

    /**
     * Returns a dash for null; otherwise it rounds to whole units, so 812.7 becomes "813".
     */
    private String fmt(Double d) {
        if (d == null) {
            return "—";
        }
        return String.format("%.0f", d);
    }

    /**
     * Gives two decimals for percentages, so 62.4 becomes "62.40", and returns a dash for null.
     */
    private String fmt2(Double d) {
        if (d == null) {
            return "—";
        }
        return String.format("%.2f", d);
    }
}
