/*
 * Creates or edits one inventory zone, tied to a warehouse chosen from a spinner. An id of 0 in
 * the intent means a new zone; any other id loads that zone and shows the delete button.
 * Warehouses load first and the zone only inside that same callback, so bind can match the zone's
 * warehouseId against a filled spinner. save copies the form into the held zone and hands it to
 * the repository with finish as the callback.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class ZoneEditActivity extends InventoryBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    /**
     * Zero when the intent carries no id, which marks a new zone.
     */
    private long zoneId;
    /**
     * Starts blank so save has an object to fill; replaced by the stored zone when editing.
     */
    private InventoryZone zone = new InventoryZone();
    /**
     * Empty until the repository answers. Its order matches the spinner items, so a spinner
     * position indexes straight into it.
     */
    private List<Warehouse> warehouses = new ArrayList<>();

    private Spinner spinnerWarehouse;
    private TextInputEditText inputName;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        View root = findViewById(R.id.formRoot);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });

        zoneId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(zoneId == 0 ? R.string.zone_new : R.string.zone_edit), null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_zone, findViewById(R.id.formContainer), true);

        spinnerWarehouse = findViewById(R.id.spinnerWarehouse);
        inputName = findViewById(R.id.inputName);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes whatever zone is held; the button is only made visible when an existing zone id
        // was given.
        btnDelete.setOnClickListener(v -> repo().deleteZone(zone, this::finish));

        repo().getWarehouses(list -> {
            warehouses = list;
            List<String> names = new ArrayList<>();
            for (Warehouse w : warehouses)
                names.add(w.name);
            spinnerWarehouse.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            if (zoneId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                // A zone that no longer exists closes the screen instead of leaving an empty form.
                repo().getZone(zoneId, z -> {
                    if (z == null) {
                        finish();
                        return;
                    }
                    zone = z;
                    bind();
                });
            }
        });
    }

    private void bind() {
        inputName.setText(zone.name);
        inputNotes.setText(zone.notes);
        // Selects the entry whose warehouse id equals the zone's, e.g. warehouses with ids 5 and 9
        // and warehouseId 9 select position 1; no match leaves the spinner as it was.
        for (int i = 0; i < warehouses.size(); i++)
            if (warehouses.get(i).id == zone.warehouseId) {
                spinnerWarehouse.setSelection(i);
                break;
            }
    }

    private void save() {
        // With no warehouses the get call below would have no item at the spinner position, so the
        // required-field message is shown instead.
        if (warehouses.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = text(inputName);
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        zone.warehouseId = warehouses.get(spinnerWarehouse.getSelectedItemPosition()).id;
        zone.name = name;
        zone.notes = text(inputNotes);
        repo().saveZone(zone, this::finish);
    }

    private String text(TextInputEditText e) {
        // Trims the entered text; a null Editable reaches FormUtils.safe as null.
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
