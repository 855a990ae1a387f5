package au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.InsightsRepository;

/**
 * Base for digital twin screens, giving each one access to the insights data.
 */
public abstract class TwinBaseActivity extends AppCompatActivity {
    /**
     * Builds a new repository on each call over the application's shared database.
     */
    protected InsightsRepository repo() {
        // The cast requires WineFlowApp to be the application class; any other class makes this
        // throw ClassCastException.
        return new InsightsRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
