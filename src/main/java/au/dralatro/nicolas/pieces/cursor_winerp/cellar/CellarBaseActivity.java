/*
 * Base for cellar screens, giving each one a repository over the application's database; each
 * repo() call builds a new repository object.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineryRepository;

public abstract class CellarBaseActivity extends AppCompatActivity {
    protected WineryRepository repo() {
        return new WineryRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
