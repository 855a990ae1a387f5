/*
 * Gives laboratory screens repo(), which builds a new WineryRepository on every call over the
 * application's database, so the Application must be WineFlowApp or the cast fails.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.lab;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineryRepository;

/** Shared {@link WineryRepository} accessor for the laboratory module. */
public abstract class LabBaseActivity extends AppCompatActivity {

    protected WineryRepository repo() {
        return new WineryRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
