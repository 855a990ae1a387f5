/*
 * Gives each blending screen a repo() helper; every call builds a new LogisticsRepository over the
 * application's database, so the application object must be a WineFlowApp.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.blending;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.LogisticsRepository;

/** Base for blending activities — builds a repository on {@link WineFlowApp#getDatabase()}. */
public abstract class BlendingBaseActivity extends AppCompatActivity {

    protected LogisticsRepository repo() {
        return new LogisticsRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
