/*
 * Static helpers that fill a module hub screen: its toolbar and subtitle, stat tiles and
 * navigation tiles, each found in the activity by view id. Every method reads ids from the current
 * content view, so they must run after setContentView.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

public final class ModuleHubHelper {
    private ModuleHubHelper() {
    }

    /**
     * Binds the toolbar through the vineyard package's ToolbarHelper with no subtitle and no add
     * button, then writes the subtitle into the hub's own hubSubtitle view.
     */
    public static void setup(AppCompatActivity activity, int titleRes, CharSequence subtitle) {
        au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper.bind(activity,
                activity.findViewById(R.id.toolbar), activity.getString(titleRes), null, false, null);
        TextView subtitleView = activity.findViewById(R.id.hubSubtitle);
        subtitleView.setText(subtitle);
    }

    /**
     * includeId names an included stat layout; statValue and statLabel are searched inside it, so
     * several stat tiles can share those child ids.
     */
    public static void bindStat(AppCompatActivity activity, int includeId, String value, String label) {
        View stat = activity.findViewById(includeId);
        TextView statValue = stat.findViewById(R.id.statValue);
        TextView statLabel = stat.findViewById(R.id.statLabel);
        statValue.setText(value);
        statLabel.setText(label);
    }

    /**
     * Makes the included tile visible, fills its icon, title and caption from child ids shared by
     * every nav tile, and runs action on each tap.
     */
    public static void bindNav(AppCompatActivity activity, int includeId, int iconRes, int titleRes,
                               String subtitle, Runnable action) {
        View nav = activity.findViewById(includeId);
        nav.setVisibility(View.VISIBLE);
        ImageView icon = nav.findViewById(R.id.navIcon);
        TextView title = nav.findViewById(R.id.navTitle);
        TextView caption = nav.findViewById(R.id.navSubtitle);
        icon.setImageResource(iconRes);
        title.setText(titleRes);
        caption.setText(subtitle);
        nav.setOnClickListener(v -> action.run());
    }
}
