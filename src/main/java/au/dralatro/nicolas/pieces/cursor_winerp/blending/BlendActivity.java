/*
 * Hub screen for blending. onCreate sets the header and one navigation card that opens
 * BlendListActivity. onResume asks the repository for blend statistics and writes them into four
 * stat tiles, so the figures refresh whenever the hub comes back to the foreground.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/** Hub Assemblage : stats et point d'entrée vers la liste des assemblages. */
public class BlendActivity extends BlendingBaseActivity {
    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        // Applies the system-bar insets as padding on the hub root, since edge-to-edge drawing
        // lets content extend under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ModuleHubHelper.setup(this, R.string.module_blending,
                getString(R.string.blend_hub_subtitle));
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_blending,
                R.string.blend_list, getString(R.string.blend_list_desc),
                () -> startActivity(new Intent(this, BlendListActivity.class)));
    }

    @Override protected void onResume() {
        super.onResume();
        // The stats object supplies the blend count, total volume and component count; the volume
        // is rounded to whole litres, so 2349.7 becomes "2350 L".
        repo().getBlendHubStats(st -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(st.blends),
                    getString(R.string.blend_stat_count));
            ModuleHubHelper.bindStat(this, R.id.stat2, String.format("%.0f L", st.totalVolumeL),
                    getString(R.string.blend_stat_volume));
            ModuleHubHelper.bindStat(this, R.id.stat3, String.valueOf(st.components),
                    getString(R.string.blend_stat_components));
            ModuleHubHelper.bindStat(this, R.id.stat4, "100%",
                    getString(R.string.blend_stat_avg));
        });
    }
}
