/*
 * Lets a user type a bottle code and, on a button press, looks it up through the repository
 * returned by repo(). A match opens TraceChainActivity with that bottle's id; no match shows an
 * inline not-found message instead. The layout is drawn edge to edge, so the root view is padded
 * by the system bar insets.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.textfield.TextInputEditText;

public class TraceLookupActivity extends TraceBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_trace_lookup);
        // Pads the root by the system bar insets each time insets are applied, so content drawn
        // edge to edge does not sit under the status or navigation bars; the insets are returned
        // unchanged for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lookupRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.trace_lookup), null, false, null);

        TextInputEditText inputCode = findViewById(R.id.inputCode);
        TextView errorView = findViewById(R.id.lookupError);
        findViewById(R.id.btnLookup).setOnClickListener(v -> {
            // The text is trimmed before the emptiness check, so a code made only of spaces counts
            // as empty and shows the required-field toast without any lookup.
            String code = FormUtils.safe(inputCode.getText() != null ? inputCode.getText().toString().trim() : null);
            if (code.isEmpty()) {
                Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
                return;
            }
            repo().findBottleByCode(code, bottle -> {
                // A null bottle means no match; the error view then stays visible until a later
                // lookup succeeds and hides it.
                if (bottle == null) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.trace_not_found);
                    return;
                }
                errorView.setVisibility(View.GONE);
                Intent intent = new Intent(this, TraceChainActivity.class);
                // Only the bottle's id is passed, under the key extra_bottle_id, not the bottle
                // object itself.
                intent.putExtra("extra_bottle_id", bottle.id);
                startActivity(intent);
            });
        });
    }
}
