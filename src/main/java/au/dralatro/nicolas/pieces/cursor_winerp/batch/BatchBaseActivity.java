/*
 * Gives the batch activities repo(), which builds a new WineryRepository over the application's
 * database on every call, so no repository instance is kept.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineryRepository;

public abstract class BatchBaseActivity extends AppCompatActivity {
    protected WineryRepository repo() {
        return new WineryRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
