/*
 * Gives traceability screens one repo() accessor over the application's database.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.TraceabilityRepository;

/** Shared access to the traceability repository. */
public abstract class TraceBaseActivity extends AppCompatActivity {

    /**
     * Builds a new repository on each call, and the cast requires the application object to be a
     * WineFlowApp.
     */
    protected TraceabilityRepository repo() {
        return new TraceabilityRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
