/*
 * repo() builds a new VineyardRepository over the application's database on each call, so the app
 * must run as WineFlowApp.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.WineFlowApp;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.VineyardRepository;

public abstract class VineyardBaseActivity extends AppCompatActivity {
    protected VineyardRepository repo() {
        return new VineyardRepository(((WineFlowApp) getApplication()).getDatabase());
    }
}
