/*
 * Fills a custom toolbar layout for any activity. It sets the title and shows the subtitle only
 * when it has text. The back button goes to the activity's back dispatcher, and the add button is
 * shown only on request.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

/**
 * Gere la barre personnalisee (titre + subtitle + retour + ajout).
 */
public final class ToolbarHelper {

    private ToolbarHelper() {
    }

    public static void bind(AppCompatActivity activity, View toolbarRoot, CharSequence title,
                            CharSequence subtitle, boolean showAdd, Runnable onAdd) {
        TextView titleView = toolbarRoot.findViewById(R.id.toolbarTitle);
        TextView subtitleView = toolbarRoot.findViewById(R.id.toolbarSubtitle);
        ImageButton btnBack = toolbarRoot.findViewById(R.id.btnBack);
        ImageButton btnAdd = toolbarRoot.findViewById(R.id.btnAdd);
        titleView.setText(title);
        // A null or empty subtitle hides the view entirely rather than leaving a blank line.
        if (subtitle != null && subtitle.length() > 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        btnBack.setOnClickListener(v -> activity.getOnBackPressedDispatcher().onBackPressed());
        if (showAdd) {
            btnAdd.setVisibility(View.VISIBLE);
            // When showAdd is true but onAdd is null, the button is visible and a tap does
            // nothing.
            btnAdd.setOnClickListener(v -> {
                if (onAdd != null) {
                    onAdd.run();
                }
            });
        } else {
            btnAdd.setVisibility(View.GONE);
        }
    }

}
