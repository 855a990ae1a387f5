/*
 * Common base for the packaging screens, giving them a repository backed by the application's
 * database.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.packaging;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.LogisticsRepository;

public abstract class PackagingBaseActivity extends AppCompatActivity {

    /**
     * Each call builds a new repository; the cast requires the application object to be a
     * WineFlowApp, or it throws ClassCastException.
     */
    protected LogisticsRepository repo() {
        return new LogisticsRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
