/*
 * Sets up the process on start by applying the saved language and seeding the database when it is
 * empty, before any activity runs. Activities reach the database through getDatabase.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.app.Application;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.DatabaseSeeder;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.WineFlowDatabase;

public class WineFlowApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.applySavedLanguage(this);
        DatabaseSeeder.seedIfEmpty(getDatabase());
    }

    public WineFlowDatabase getDatabase() {
        return WineFlowDatabase.getInstance(this);
    }
}
