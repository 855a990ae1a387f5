/*
 * Fills one screen with the app version and device id from AccountStore, each replaced by a fixed
 * string when empty, plus the date and time at the moment the screen is created. A back button
 * routes through the back-press dispatcher.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;

import java.text.DateFormat;
import java.util.Date;

/** Application, company and device facts: version, device id and the current date and time. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about);
        // The root view takes the system bar insets as padding so its content stays clear of the
        // bars. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.aboutMain), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // Going through the dispatcher makes this button behave the same as a system back press,
        // including any registered back callbacks.
        findViewById(R.id.backButton).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        String version = AccountStore.applicationVersion(this);
        ((TextView) findViewById(R.id.versionTextView)).setText(
                version.isEmpty() ? getString(R.string.about_unknown_version) : version);
        String deviceId = AccountStore.deviceId(this);
        ((TextView) findViewById(R.id.deviceIdTextView)).setText(
                deviceId.isEmpty() ? getString(R.string.about_unknown_device_id) : deviceId);
        ((TextView) findViewById(R.id.dateTimeTextView)).setText(
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date()));
    }
}
