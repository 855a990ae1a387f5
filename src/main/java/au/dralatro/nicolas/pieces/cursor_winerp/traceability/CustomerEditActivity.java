/*
 * Creates or edits a customer's name, contact, address and notes. An id extra of 0, or no extra,
 * opens an empty form; otherwise the record is loaded, the delete button is revealed and bind()
 * fills the fields. save() requires a non-empty trimmed name, copies the fields into the held
 * Customer and asks the repository to save it, closing the screen when that completes.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class CustomerEditActivity extends TraceBaseActivity {

    /**
     * Intent extra key for the customer id; if it is absent or 0, the form opens in create mode.
     */
    public static final String EXTRA_ID = "extra_id";

    private long customerId;
    /**
     * An empty instance for create mode; it is replaced by the loaded record, so save() then
     * updates that record instead of making a new one.
     */
    private Customer customer = new Customer();

    private TextInputEditText inputName;
    private TextInputEditText inputContact;
    private TextInputEditText inputAddress;
    private TextInputEditText inputNotes;
    private MaterialButton btnDelete;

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
        // 0 selects create mode, which means the new-customer title and no record load.
        customerId = getIntent().getLongExtra(EXTRA_ID, 0L);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(customerId == 0 ? R.string.customer_new : R.string.customer_edit), null, false, null);
        LayoutInflater.from(this).inflate(R.layout.form_customer, findViewById(R.id.formContainer), true);
        inputName = findViewById(R.id.inputName);
        inputContact = findViewById(R.id.inputContact);
        inputAddress = findViewById(R.id.inputAddress);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        // Deletes the loaded customer; the button shows only once loading has returned it.
        btnDelete.setOnClickListener(v -> repo().deleteCustomer(customer, this::finish));

        if (customerId != 0) {
            repo().getCustomer(customerId, c -> {
                // If no customer exists for the id, the editor closes instead of showing an empty
                // form.
                if (c == null) { finish(); return; }
                customer = c;
                btnDelete.setVisibility(View.VISIBLE);
                bind();
            });
        }
    }

    private void bind() {
        inputName.setText(customer.name);
        inputContact.setText(customer.contact);
        inputAddress.setText(customer.address);
        inputNotes.setText(customer.notes);
    }

    private void save() {
        // Only the name is required; input of only whitespace trims to empty and is refused with a
        // toast, while the other fields may be left blank.
        String name = text(inputName);
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        customer.name = name;
        customer.contact = text(inputContact);
        customer.address = text(inputAddress);
        customer.notes = text(inputNotes);
        repo().saveCustomer(customer, this::finish);
    }

    /**
     * Trims the field text; a null Editable passes null to FormUtils.safe.
     */
    private String text(TextInputEditText e) {
        return FormUtils.safe(e.getText() != null ? e.getText().toString().trim() : null);
    }
}
