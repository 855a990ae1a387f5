/*
 * Lets the user write to one of two support addresses, each taken from a string resource and tied
 * to its own view, by opening a mail app addressed to it.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

/** Support contacts: tapping an address opens an e-mail app addressed to it. */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.supportRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.support_menu), null, false, null);

        findViewById(R.id.emailContact).setOnClickListener(v -> email(getString(R.string.support_email_contact)));
        findViewById(R.id.emailNicolas).setOnClickListener(v -> email(getString(R.string.support_email_nicolas)));
    }

    private void email(String address) {
        // ACTION_SENDTO with a mailto: URI matches only apps that handle mailto, so the chooser
        // lists mail clients with the address already filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        // Wrapping the intent in a chooser makes the user pick an app each time instead of using a
        // saved default.
        startActivity(Intent.createChooser(intent, getString(R.string.support_email_chooser)));
    }
}
