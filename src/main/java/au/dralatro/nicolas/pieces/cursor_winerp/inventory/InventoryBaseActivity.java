/*
 * Gives inventory screens a repository bound to the application's database.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.LogisticsRepository;

/** Base commune des activités Inventaire — fabrique le repository. */
public abstract class InventoryBaseActivity extends AppCompatActivity {

    /**
     * A new repository is built on each call; the cast needs the application class to be
     * WineFlowApp.
     */
    protected LogisticsRepository repo() {
        return new LogisticsRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
