/*
 * Generic module screen that reads title, subtitle and icon resource IDs from its launching intent
 * and shows them with a coming-soon note. Each extra has a default resource, so the screen still
 * renders if launched without extras.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ModuleActivity extends AppCompatActivity {

    /**
     * Keys for the extras that ModuleNavigator puts on the intent in its default branch.
     */
    public static final String EXTRA_MODULE_ID = "extra_module_id";
    public static final String EXTRA_TITLE_RES = "extra_title_res";
    public static final String EXTRA_SUBTITLE_RES = "extra_subtitle_res";
    public static final String EXTRA_ICON_RES = "extra_icon_res";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.moduleScreenRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, R.string.app_name);
        int subtitleRes = getIntent().getIntExtra(EXTRA_SUBTITLE_RES, R.string.coming_soon_detail);
        int iconRes = getIntent().getIntExtra(EXTRA_ICON_RES, R.drawable.ic_module_dashboards);

        TextView title = findViewById(R.id.moduleHeaderTitle);
        ImageView headerIcon = findViewById(R.id.moduleHeaderIcon);
        ImageView placeholderIcon = findViewById(R.id.modulePlaceholderIcon);
        TextView description = findViewById(R.id.moduleDescription);
        ImageButton back = findViewById(R.id.btnBack);

        title.setText(titleRes);
        headerIcon.setImageResource(iconRes);
        placeholderIcon.setImageResource(iconRes);
        // The subtitle and the coming-soon text are joined with a blank line between them.
        description.setText(getString(subtitleRes) + "\n\n" + getString(R.string.coming_soon_detail));

        // Delegates to the back-pressed dispatcher so the button behaves like system back,
        // including any registered callbacks.
        back.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }
}
