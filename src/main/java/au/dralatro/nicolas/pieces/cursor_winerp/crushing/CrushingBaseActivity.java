/*
 * Gives crushing screens shared data access: repo() casts the application to WineFlowApp, takes
 * its database and wraps it in a new ProductionRepository on every call.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.ProductionRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineFlowDatabase;

public abstract class CrushingBaseActivity extends AppCompatActivity {

    protected ProductionRepository repo() {
        WineFlowDatabase db = ((WineFlowApp) getApplication()).getDatabase();
        return new ProductionRepository(db);
    }
}
