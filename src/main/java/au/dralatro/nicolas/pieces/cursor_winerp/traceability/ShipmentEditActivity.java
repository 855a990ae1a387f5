/*
 * Provides the form that creates or edits one shipment, reading the shipment id from the launching
 * intent, where 0 means a new shipment. It inflates the shipment fields into a shared shell layout
 * and fills the status spinner from the TraceLabels keys. It then loads customers from the
 * repository and, only for an existing id, loads the shipment and copies it into the views through
 * bind. Save checks the input, writes the views back into the held shipment object and passes
 * finish to the repository as the completion callback. The customers list and the shipment field
 * are shared by the load callbacks, bind and save.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/** Shipment create / edit form. */
public class ShipmentEditActivity extends TraceBaseActivity {

    /**
     * Intent extra key carrying the id of the shipment to edit; when it is absent, getLongExtra
     * yields 0 and the form opens as a new shipment.
     */
    public static final String EXTRA_ID = "extra_id";

    private long shipmentId;
    /**
     * Starts as a blank record for the new case and is replaced by the loaded record when editing,
     * so save and delete both act on whichever object is held here.
     */
    private Shipment shipment = new Shipment();
    /**
     * Positions in this list match positions in spinnerCustomer, because the spinner adapter is
     * built from it in the same order; save and bind rely on that.
     */
    private List<Customer> customers = new ArrayList<>();

    private Spinner spinnerCustomer, spinnerStatus;
    private TextInputEditText inputDate, inputReference, inputPallet, inputNotes;
    private MaterialButton btnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);

        // Pads the root by the system bar insets so the edge-to-edge content is not drawn under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        shipmentId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(shipmentId == 0 ? R.string.shipment_new : R.string.shipment_edit), null, false, null);

        LayoutInflater.from(this).inflate(R.layout.form_shipment, findViewById(R.id.formContainer), true);

        spinnerCustomer = findViewById(R.id.spinnerCustomer);
        spinnerStatus = findViewById(R.id.spinnerStatus);
        inputDate = findViewById(R.id.inputDate);
        inputReference = findViewById(R.id.inputReference);
        inputPallet = findViewById(R.id.inputPallet);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        spinnerStatus.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                TraceLabels.shipmentStatusLabels(this)));

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the shipment currently held and finishes once the repository calls back.
        btnDelete.setOnClickListener(v -> repo().deleteShipment(shipment, this::finish));

        // The shipment is fetched inside this callback, so bind always runs after customers is
        // filled and can turn customerId into a spinner position.
        repo().getCustomers(list -> {
            customers = list;
            List<String> names = new ArrayList<>();
            for (Customer c : customers) names.add(c.name);
            spinnerCustomer.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            if (shipmentId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getShipment(shipmentId, s -> {
                    // An id with no stored shipment closes the form instead of showing empty
                    // fields.
                    if (s == null) { finish(); return; }
                    shipment = s;
                    bind();
                });
            }
        });
    }

    private void bind() {
        inputDate.setText(shipment.date);
        inputReference.setText(shipment.reference);
        inputPallet.setText(shipment.palletCode);
        inputNotes.setText(shipment.notes);
        // Linear search for the customer id; if none matches, for example for a customer no longer
        // listed, the spinner keeps its default selection.
        for (int i = 0; i < customers.size(); i++) {
            if (customers.get(i).id == shipment.customerId) { spinnerCustomer.setSelection(i); break; }
        }
        // Spinner position i shows the label for statuses[i], because shipmentStatusLabels builds
        // the labels from this same array in order; an unknown status leaves the default
        // selection.
        String[] statuses = TraceLabels.shipmentStatuses();
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].equals(shipment.status)) { spinnerStatus.setSelection(i); break; }
        }
    }

    private void save() {
        // With no customers there is nothing to pick, and the customers.get call below would have
        // no valid index, so the save stops here.
        if (customers.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        String reference = text(inputReference);
        if (reference.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        // Maps the spinner position back to the customer at the same index in customers.
        shipment.customerId = customers.get(spinnerCustomer.getSelectedItemPosition()).id;
        // Stores the persisted key, for example position 1 gives "SHIPPED", not the localized
        // label shown in the spinner.
        shipment.status = TraceLabels.shipmentStatuses()[spinnerStatus.getSelectedItemPosition()];
        shipment.date = text(inputDate);
        shipment.reference = reference;
        shipment.palletCode = text(inputPallet);
        shipment.notes = text(inputNotes);
        repo().saveShipment(shipment, this::finish);
    }

    /**
     * Trims the field text and passes null to FormUtils.safe when the field has no text.
     */
    private String text(TextInputEditText edit) {
        return FormUtils.safe(edit.getText() != null ? edit.getText().toString().trim() : null);
    }
}
