/*
 * Gives harvest screens their data access. repo() takes the database from the application object,
 * which must be a WineFlowApp, and wraps it in a new ProductionRepository on every call.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.ProductionRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineFlowDatabase;

/** Base class for harvest screens; provides the production repository. */
public abstract class HarvestBaseActivity extends AppCompatActivity {

    protected ProductionRepository repo() {
        // If the application object is not a WineFlowApp, this cast throws ClassCastException.
        WineFlowDatabase database = ((WineFlowApp) getApplication()).getDatabase();
        return new ProductionRepository(database);
    }
}
