/*
 * Shows two buttons, each opening a link from a string resource with ACTION_VIEW, below a toolbar
 * titled from donations_title. Both buttons share open(), which shows a toast instead of failing
 * when no app can handle a link. Callers start the screen through intent().
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

/** Donation page: a QR code to scan and two buttons that open the donation links in a browser. */
public class DonationsActivity extends AppCompatActivity {

    /**
     * An explicit intent for this screen; it carries no extras.
     */
    public static Intent intent(Context context) {
        return new Intent(context, DonationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_donations);
        // The system bar insets become root padding so the buttons stay clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.donationsRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.donations_title), null, false, null);

        // The links are read when a button is clicked.
        findViewById(R.id.btnPaypal).setOnClickListener(v -> open(getString(R.string.donations_paypal_url)));
        findViewById(R.id.btnLinkedIn).setOnClickListener(v -> open(getString(R.string.donations_linkedin_url)));
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the link, and
     * catching it turns that case into a short toast.
     */
    private void open(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.donations_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
