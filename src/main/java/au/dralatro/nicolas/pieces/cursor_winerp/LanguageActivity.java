/*
 * Adds one radio button per tag in TAGS, labelled with AppPreferences.languageDisplayName, and
 * checks the one matching the saved tag. After that, each new selection is stored through
 * AppPreferences.setLanguageTag. If the saved tag matches no entry, no button starts checked. The
 * listener is attached only after the initial check, so that check stores nothing.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

/**
 * One choice per app language; choosing one stores and applies it at once (AppCompat then
 * recreates the running screens in that language).
 */
public class LanguageActivity extends AppCompatActivity {

    /**
     * The buttons appear in this order, with the system choice first.
     */
    private static final String[] TAGS = {
            AppPreferences.LANG_SYSTEM, AppPreferences.LANG_FR, AppPreferences.LANG_EN,
            AppPreferences.LANG_ES, AppPreferences.LANG_DE, AppPreferences.LANG_IT,
            AppPreferences.LANG_PT
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_language);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.languageRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.settings_language),
                getString(R.string.language_subtitle), false, null);

        RadioGroup group = findViewById(R.id.languageGroup);
        String saved = AppPreferences.getLanguageTag(this);
        for (String tag : TAGS) {
            RadioButton button = new RadioButton(this);
            // Each button needs a unique id, because RadioGroup.check and the change listener
            // identify buttons by id.
            button.setId(View.generateViewId());
            // The tag carries the language tag string, which the listener reads back when the
            // button is chosen.
            button.setTag(tag);
            button.setText(AppPreferences.languageDisplayName(this, tag));
            // This sets a 48dp minimum height in pixels; at density 2.0 that is 96 px.
            button.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            group.addView(button);
            if (tag.equals(saved)) {
                group.check(button.getId());
            }
        }
        // Set after the saved choice is checked, so opening the screen stores nothing.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // A cleared group reports -1, for which findViewById returns null, so nothing is
            // stored in that case.
            RadioButton checked = g.findViewById(checkedId);
            if (checked != null) {
                AppPreferences.setLanguageTag(this, (String) checked.getTag());
            }
        });
    }
}
