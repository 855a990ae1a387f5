/*
 * Edits one warehouse's name, address and notes, or creates a warehouse when started without an
 * id. onCreate inflates the form into the shared shell. In edit mode only, it shows the delete
 * button, loads the record and copies its fields into the inputs. save() requires a name, writes
 * the inputs back into the held entity and closes the screen once the repository reports the save.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class WarehouseEditActivity extends InventoryBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long warehouseId;
    /**
     * A blank entity for a new warehouse, replaced by the loaded record when editing. save() and
     * delete act on whichever one is held.
     */
    private Warehouse warehouse = new Warehouse();

    private TextInputEditText inputName;
    private TextInputEditText inputAddress;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
            return insets;
        });

        // 0, the default when the extra is absent, marks a new warehouse: the new title is used
        // and no record is fetched.
        warehouseId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(warehouseId == 0 ? R.string.warehouse_new : R.string.warehouse_edit),
                null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_warehouse,
                findViewById(R.id.formContainer), true);
        inputName = findViewById(R.id.inputName);
        inputAddress = findViewById(R.id.inputAddress);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v -> {
            repo().deleteWarehouse(warehouse, this::finish);
        });

        if (warehouseId != 0) {
            btnDelete.setVisibility(View.VISIBLE);
            repo().getWarehouse(warehouseId, w -> {
                // An id with no stored record closes the screen instead of leaving a blank form in
                // edit mode.
                if (w == null) { finish(); return; }
                warehouse = w;
                inputName.setText(warehouse.name);
                inputAddress.setText(warehouse.address);
                inputNotes.setText(warehouse.notes);
            });
        }
    }

    private void save() {
        String name = text(inputName);
        // A name of only spaces trims to empty and is refused, so nothing is written.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        warehouse.name = name;
        warehouse.address = text(inputAddress);
        warehouse.notes = text(inputNotes);
        repo().saveWarehouse(warehouse, this::finish);
    }

    private String text(TextInputEditText e) {
        // Trims the input, or passes null when the field has no text, through FormUtils.safe, so
        // surrounding spaces never reach the stored fields.
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
