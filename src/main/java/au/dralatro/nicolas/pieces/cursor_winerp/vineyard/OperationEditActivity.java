/*
 * Creates or edits one vineyard operation inside the shared form shell. onCreate fills the type
 * spinner from OperationLabels and loads the blocks into a second spinner. It then either loads
 * the stored operation by id and binds it, or preselects the block passed by the caller. save maps
 * spinner positions back to type codes and block ids by index and writes them into the same
 * operation object. It then hands that object to the repository, which closes the screen on
 * completion. An operation id of zero means a new operation.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class OperationEditActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_BLOCK_ID = "extra_block_id";

    private long operationId;
    /**
     * Used only to preselect a block for a new operation; an edited operation keeps its stored
     * block.
     */
    private long preferredBlockId;
    private VineyardOperation operation = new VineyardOperation();
    private List<Block> blocks = new ArrayList<>();

    private Spinner spinnerType;
    private Spinner spinnerBlock;
    private TextInputEditText inputDate;
    private TextInputEditText inputTitle;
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
        operationId = getIntent().getLongExtra(EXTRA_ID, 0);
        preferredBlockId = getIntent().getLongExtra(EXTRA_BLOCK_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(
                operationId == 0 ? R.string.operation_new : R.string.operation_edit), null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_operation, container, true);

        spinnerType = findViewById(R.id.spinnerType);
        spinnerBlock = findViewById(R.id.spinnerBlock);
        inputDate = findViewById(R.id.inputDate);
        inputTitle = findViewById(R.id.inputTitle);
        inputNotes = findViewById(R.id.inputNotes);
        btnDelete = findViewById(R.id.btnDelete);

        // Labels come in the same order as OperationLabels.types(), so a spinner position is also
        // an index into the type codes.
        spinnerType.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, OperationLabels.labels(this)));

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        btnDelete.setOnClickListener(v -> repo().deleteOperation(operation, this::finish));

        // The operation lookup is nested in the blocks callback so that selectBlock can find the
        // stored block among the loaded list.
        repo().getBlocks(list -> {
            blocks = list;
            List<String> names = new ArrayList<>();
            for (Block block : blocks) {
                names.add(block.name);
            }
            spinnerBlock.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));

            if (operationId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getOperation(operationId, op -> {
                    // An id with no stored operation closes the screen.
                    if (op == null) {
                        finish();
                        return;
                    }
                    operation = op;
                    bindOperation();
                });
            } else if (preferredBlockId != 0) {
                selectBlock(preferredBlockId);
            }
        });
    }

    private void bindOperation() {
        inputDate.setText(operation.date);
        inputTitle.setText(operation.title);
        inputNotes.setText(operation.notes);
        String[] types = OperationLabels.types();
        for (int i = 0; i < types.length; i++) {
            // A stored type that is not in types() leaves the spinner at its current position, and
            // save then writes that position's code.
            if (types[i].equals(operation.type)) {
                spinnerType.setSelection(i);
                break;
            }
        }
        selectBlock(operation.blockId);
    }

    /**
     * Selects the block with a matching id; with no match the selection stays where it was, which
     * for a freshly set adapter is the first block.
     */
    private void selectBlock(long blockId) {
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i).id == blockId) {
                spinnerBlock.setSelection(i);
                break;
            }
        }
    }

    private void save() {
        String title = FormUtils.safe(inputTitle.getText() != null
                ? inputTitle.getText().toString().trim() : null);
        String date = FormUtils.safe(inputDate.getText() != null
                ? inputDate.getText().toString().trim() : null);
        // Title and date are required; an empty block list also covers a save before the blocks
        // callback has run and guards the block index lookup below.
        if (title.isEmpty() || date.isEmpty() || blocks.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        operation.title = title;
        operation.date = date;
        operation.notes = FormUtils.safe(inputNotes.getText() != null
                ? inputNotes.getText().toString().trim() : null);
        String[] types = OperationLabels.types();
        // Example: position 2 of the type spinner saves the code "SPRAYING".
        operation.type = types[spinnerType.getSelectedItemPosition()];
        // The block position indexes blocks, whose order matches the adapter built from it.
        operation.blockId = blocks.get(spinnerBlock.getSelectedItemPosition()).id;

        repo().saveOperation(operation, this::finish);
    }
}
