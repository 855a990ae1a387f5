/*
 * Fills a shared toolbar layout: sets the title, shows the subtitle only when it has text, makes
 * the back button trigger a back press on the activity, and shows an add button only when asked
 * to.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    public static void bind(AppCompatActivity activity, View toolbarRoot, CharSequence title,
                            CharSequence subtitle, boolean showAdd, Runnable onAdd) {
        TextView titleView = toolbarRoot.findViewById(R.id.toolbarTitle);
        TextView subtitleView = toolbarRoot.findViewById(R.id.toolbarSubtitle);
        ImageButton back = toolbarRoot.findViewById(R.id.btnBack);
        ImageButton add = toolbarRoot.findViewById(R.id.btnAdd);

        titleView.setText(title);
        // A null or empty subtitle sets the view to GONE, so it takes up no space under the title.
        if (subtitle != null && subtitle.length() > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // Back goes through the activity's OnBackPressedDispatcher, so any registered back
        // callbacks run before the default behaviour.
        back.setOnClickListener(v -> activity.getOnBackPressedDispatcher().onBackPressed());
        if (showAdd) {
            add.setVisibility(View.VISIBLE);
            // onAdd may be null even when showAdd is true; the button then shows but a tap does
            // nothing.
            add.setOnClickListener(v -> {
                if (onAdd != null) {
                    onAdd.run();
                }
            });
        } else {
            add.setVisibility(View.GONE);
        }
    }
}
