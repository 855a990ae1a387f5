/*
 * Shows in a WebView the page whose address is the cgv_url string resource, below a toolbar titled
 * from cgv_title. Callers start the screen through intent(), and the root view is padded by the
 * system bar insets.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.ui.ToolbarHelper;

/** Shows the terms and conditions page (cgv_url) in a WebView. */
public class CgvActivity extends AppCompatActivity {

    /**
     * An explicit intent for this screen; it carries no extras.
     */
    public static Intent intent(Context context) {
        return new Intent(context, CgvActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_cgv);
        // The system bar insets become root padding so the toolbar and page stay clear of the
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cgvRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.cgv_title), null, false, null);

        WebView web = findViewById(R.id.cgvWebView);
        // The address comes from resources rather than from the intent, so every launch opens the
        // same configured page.
        web.loadUrl(getString(R.string.cgv_url));
    }
}
