/*
 * Create-or-edit form for one inventory item, whose zone choices are narrowed to the selected
 * warehouse. onCreate loads warehouses, then all zones, then the item when an id is given, so the
 * spinners have data before bind() selects the stored values. refreshZones rebuilds the zone
 * spinner with a leading "(none)" entry. The binding flag keeps programmatic warehouse selection
 * from triggering a second rebuild. save() copies the fields into the same item object and
 * finishes once the repository reports it saved.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/** Formulaire article d'inventaire. Les zones proposées dépendent de l'entrepôt choisi. */
public class ItemEditActivity extends InventoryBaseActivity {

    /**
     * Intent key for the item id; a missing or 0 value opens the form for a new item.
     */
    public static final String EXTRA_ID = "extra_id";

    private TextInputEditText inputCode, inputDescription, inputQuantity, inputUnit, inputLocation, inputNotes;
    private Spinner spinnerWarehouse, spinnerZone, spinnerType;
    private MaterialButton btnDelete;

    /**
     * Starts as a blank entity and is replaced by the loaded one when editing, so save() and
     * delete act on whichever object is current.
     */
    private InventoryItem item = new InventoryItem();
    private List<Warehouse> warehouses = new ArrayList<>();
    private List<InventoryZone> allZones = new ArrayList<>();
    /**
     * Zones of the selected warehouse; entry i sits at zone spinner position i + 1 because
     * position 0 is (none).
     */
    private List<InventoryZone> filteredZones = new ArrayList<>();
    private long itemId;
    /**
     * True only while bind() sets the spinners from the loaded item.
     */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        itemId = getIntent().getLongExtra(EXTRA_ID, 0);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(itemId == 0 ? R.string.item_new : R.string.item_edit), null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_inventory_item,
                findViewById(R.id.formContainer), true);
        spinnerWarehouse = findViewById(R.id.spinnerWarehouse);
        spinnerZone = findViewById(R.id.spinnerZone);
        spinnerType = findViewById(R.id.spinnerType);
        inputCode = findViewById(R.id.inputCode);
        inputDescription = findViewById(R.id.inputDescription);
        inputQuantity = findViewById(R.id.inputQuantity);
        inputUnit = findViewById(R.id.inputUnit);
        inputLocation = findViewById(R.id.inputLocation);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        spinnerType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                InventoryLabels.itemTypeLabels(this)));

        spinnerWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Programmatic selection during bind is ignored; a user change keeps the item's zone
                // when it belongs to the chosen warehouse, else selects (none).
                if (!binding) refreshZones(item.zoneId); // changement d'entrepôt par l'utilisateur
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the current item and closes the screen once the repository calls back.
        btnDelete.setOnClickListener(v -> repo().deleteItem(item, this::finish));

        // Chaîne de chargement : entrepôts → zones → article.
        repo().getWarehouses(list -> {
            // Spinner positions match indexes in this list, which save() and refreshZones rely on
            // to read the selected warehouse id.
            warehouses = list;
            List<String> names = new ArrayList<>();
            for (Warehouse w : warehouses) names.add(w.name);
            spinnerWarehouse.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            // All zones are loaded once and filtered in memory on each warehouse change.
            repo().getZones(zones -> {
                allZones = zones;
                if (itemId != 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                    repo().getItem(itemId, loaded -> {
                        // An id with no stored item closes the form instead of editing a blank
                        // record.
                        if (loaded == null) {
                            finish();
                            return;
                        }
                        item = loaded;
                        bind();
                    });
                } else {
                    // New item: list the zones of the initially selected warehouse, with (none)
                    // chosen.
                    refreshZones(null);
                }
            });
        });
    }

    /**
     * Copies the item into the views. A null quantity leaves that field empty, and a type or
     * warehouse with no match leaves its spinner on the current position.
     */
    private void bind() {
        binding = true;
        inputCode.setText(item.code);
        inputDescription.setText(item.description);
        if (item.quantity != null) inputQuantity.setText(String.valueOf(item.quantity));
        inputUnit.setText(item.unit);
        inputLocation.setText(item.locationRef);
        inputNotes.setText(item.notes);
        String[] types = InventoryLabels.itemTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(item.type)) {
                spinnerType.setSelection(i);
                break;
            }
        }
        for (int i = 0; i < warehouses.size(); i++) {
            if (warehouses.get(i).id == item.warehouseId) {
                spinnerWarehouse.setSelection(i);
                break;
            }
        }
        // Runs after the warehouse selection, so the zone list is filtered by the item's own
        // warehouse before its zone is kept.
        refreshZones(item.zoneId);
        binding = false;
    }

    /** Reconstitue la liste des zones selon l'entrepôt sélectionné. */
    private void refreshZones(Long keepZoneId) {
        // Example: warehouse 5 has zones A (id 10) and B (id 12), so names become [(none), A, B]
        // and keeping id 12 selects position 2. With no warehouses, only (none) is listed.
        filteredZones = new ArrayList<>();
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.none_option));
        if (!warehouses.isEmpty()) {
            long warehouseId = warehouses.get(spinnerWarehouse.getSelectedItemPosition()).id;
            for (InventoryZone z : allZones) {
                if (z.warehouseId == warehouseId) {
                    filteredZones.add(z);
                    names.add(z.name);
                }
            }
        }
        spinnerZone.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, names));
        // Conserve la zone d'origine si elle appartient toujours à cet entrepôt ; sinon → (aucune).
        if (keepZoneId != null) {
            for (int i = 0; i < filteredZones.size(); i++) {
                if (filteredZones.get(i).id == keepZoneId.longValue()) {
                    spinnerZone.setSelection(i + 1); // +1 : la première entrée est (aucune)
                    return;
                }
            }
        }
        spinnerZone.setSelection(0);
    }

    /**
     * A warehouse must exist and the code must be non-blank; otherwise a required-field toast is
     * shown and nothing is written.
     */
    private void save() {
        if (warehouses.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        String code = text(inputCode);
        if (code.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        item.warehouseId = warehouses.get(spinnerWarehouse.getSelectedItemPosition()).id;
        int zonePos = spinnerZone.getSelectedItemPosition();
        // Position 0, (none), stores null; position 2 stores filteredZones[1].
        item.zoneId = zonePos <= 0 ? null : filteredZones.get(zonePos - 1).id;
        // The type spinner was filled from itemTypeLabels, whose order matches itemTypes, so the
        // position maps back to the stored code.
        item.type = InventoryLabels.itemTypes()[spinnerType.getSelectedItemPosition()];
        item.code = code;
        item.description = text(inputDescription);
        item.quantity = FormUtils.parseDouble(inputQuantity.getText());
        item.unit = text(inputUnit);
        item.locationRef = text(inputLocation);
        item.notes = text(inputNotes);
        repo().saveItem(item, this::finish);
    }

    /**
     * Trims the field text and passes it through FormUtils.safe, which gets null when the field
     * has no text.
     */
    private String text(TextInputEditText edit) {
        return FormUtils.safe(edit.getText() != null ? edit.getText().toString().trim() : null);
    }
}
