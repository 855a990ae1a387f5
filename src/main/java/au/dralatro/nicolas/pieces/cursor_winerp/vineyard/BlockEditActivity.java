/*
 * Creates or edits a block through a form inflated into a shared shell, with a parcel spinner and
 * a map screen for drawing the outline. onCreate loads the parcels first; when editing, it then
 * loads the block and binds it to the fields; for a new block it preselects the preferred parcel.
 * The block field is the working copy: map results write geometry into it and into the fields, and
 * save copies the field values over it before handing it to the repository. The parcels list and
 * the spinner share one order, because spinner positions index into that list.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class BlockEditActivity extends VineyardBaseActivity {

    /**
     * Intent key for the block id; 0, also the default, means a new block.
     */
    public static final String EXTRA_ID = "extra_id";
    /**
     * Used only when creating a block, to preselect that parcel in the spinner.
     */
    public static final String EXTRA_PARCEL_ID = "extra_parcel_id";

    private long blockId;
    private long preferredParcelId;
    /**
     * Starts as an empty Block for create mode and is replaced by the stored one when editing; the
     * delete and save actions use whichever object is here.
     */
    private Block block = new Block();
    /**
     * Empty until the getParcels callback runs; save refuses to proceed while it is empty.
     */
    private java.util.List<Parcel> parcels = new java.util.ArrayList<>();
    private Spinner spinnerParcel;
    private TextInputEditText inputName;
    private TextInputEditText inputAreaHa;
    private TextInputEditText inputPerimeter;
    private TextInputEditText inputLat;
    private TextInputEditText inputLng;
    private TextInputEditText inputNotes;
    private TextView mapSummary;
    private MaterialButton btnDelete;

    /**
     * Registered as a field initializer, because AndroidX requires registration before the
     * activity is started. Only an OK result that carries data is used, and a missing numeric
     * extra becomes 0, not null. The fields are refreshed because save reads area, perimeter and
     * coordinates back from them.
     */
    private final ActivityResultLauncher<Intent> mapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                    return;
                }
                Intent d = result.getData();
                block.polygonJson = d.getStringExtra("extra_polygon_json");
                block.areaHa = d.getDoubleExtra("extra_area_ha", 0);
                block.areaAcres = d.getDoubleExtra("extra_area_acres", 0);
                block.areaM2 = d.getDoubleExtra("extra_area_m2", 0);
                block.perimeterM = d.getDoubleExtra("extra_perimeter_m", 0);
                block.centroidLat = d.getDoubleExtra("extra_centroid_lat", 0);
                block.centroidLng = d.getDoubleExtra("extra_centroid_lng", 0);
                bindGeometryFields();
                updateMapSummary();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_form_shell);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.formRoot), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

        blockId = getIntent().getLongExtra(EXTRA_ID, 0);
        preferredParcelId = getIntent().getLongExtra(EXTRA_PARCEL_ID, 0);
        // A 0 id selects the "new" title; any other id selects the "edit" title.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(blockId == 0 ? R.string.block_new : R.string.block_edit), null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_block, container, true);

        spinnerParcel = findViewById(R.id.spinnerParcel);
        inputName = findViewById(R.id.inputName);
        inputAreaHa = findViewById(R.id.inputAreaHa);
        inputPerimeter = findViewById(R.id.inputPerimeter);
        inputLat = findViewById(R.id.inputLat);
        inputLng = findViewById(R.id.inputLng);
        inputNotes = findViewById(R.id.inputNotes);
        mapSummary = findViewById(R.id.mapSummary);
        btnDelete = findViewById(R.id.btnDelete);

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        findViewById(R.id.btnDrawMap).setOnClickListener(v -> openMap());
        // Deletes whatever block is held when tapped, and finishes once the repository calls back.
        btnDelete.setOnClickListener(v -> repo().deleteBlock(block, this::finish));

        // Shows the current summary before any data arrives; for a new block, that is the empty
        // block's.
        updateMapSummary();

        repo().getParcels(list -> {
            parcels = list;
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Parcel p : parcels) names.add(p.name);
            spinnerParcel.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, names));
            // The block is fetched only after the parcels are loaded, so the selectParcel call in
            // bindBlock can find the block's spinner position.
            if (blockId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getBlock(blockId, b -> {
                    if (b == null) {
                        finish();
                        return;
                    }
                    block = b;
                    bindBlock();
                });
            } else if (preferredParcelId != 0) {
                selectParcel(preferredParcelId);
            }
        });
    }

    /**
     * Start point priority runs as typed field values, then the stored block centroid, then the
     * selected parcel's centroid. The parcel's outline is sent as context whenever one is selected
     * and has a polygon.
     */
    private void openMap() {
        Intent i = new Intent(this, ParcelMapActivity.class);
        if (block.polygonJson != null && !block.polygonJson.isEmpty()) {
            i.putExtra("extra_polygon_json", block.polygonJson);
        }
        Double lat = FormUtils.parseDouble(inputLat.getText());
        Double lng = FormUtils.parseDouble(inputLng.getText());
        if (lat == null && block.centroidLat != null) lat = block.centroidLat;
        if (lng == null && block.centroidLng != null) lng = block.centroidLng;
        if ((lat == null || lng == null) && !parcels.isEmpty()) {
            // No complete start point yet: fall back to the selected parcel's position.
            int idx = spinnerParcel.getSelectedItemPosition();
            if (idx >= 0 && idx < parcels.size()) {
                Parcel p = parcels.get(idx);
                if (lat == null && p.centroidLat != null) lat = p.centroidLat;
                if (lng == null && p.centroidLng != null) lng = p.centroidLng;
                // When the block has no outline of its own, the centroid of the parcel polygon
                // replaces both coordinates, even one already taken from the fields. For example,
                // a typed latitude with an empty longitude ends with both values from the polygon
                // center.
                if ((block.polygonJson == null || block.polygonJson.isEmpty())
                        && p.polygonJson != null && !p.polygonJson.isEmpty()) {
                    java.util.List<GeoUtils.LatLng> bounds = GeoUtils.fromJson(p.polygonJson);
                    if (!bounds.isEmpty()) {
                        GeoUtils.LatLng center = GeoUtils.centroid(bounds);
                        lat = center.lat;
                        lng = center.lng;
                    }
                }
                if (p.polygonJson != null) {
                    i.putExtra("extra_context_polygon_json", p.polygonJson);
                }
            }
        } else if (!parcels.isEmpty()) {
            int idx = spinnerParcel.getSelectedItemPosition();
            if (idx >= 0 && idx < parcels.size()) {
                Parcel p = parcels.get(idx);
                if (p.polygonJson != null) {
                    i.putExtra("extra_context_polygon_json", p.polygonJson);
                }
            }
        }
        // Each extra is sent only when it is non-null, so the map may receive both coordinates,
        // one of them or neither.
        if (lat != null) {
            i.putExtra("extra_start_lat", lat);
        }
        if (lng != null) {
            i.putExtra("extra_start_lng", lng);
        }
        mapLauncher.launch(i);
    }

    /**
     * selectParcel runs last and relies on the parcels list already being loaded.
     */
    private void bindBlock() {
        inputName.setText(block.name);
        bindGeometryFields();
        inputNotes.setText(block.notes);
        updateMapSummary();
        selectParcel(block.parcelId);
    }

    /**
     * Only non-null values are written; a null leaves the field's current text unchanged.
     */
    private void bindGeometryFields() {
        if (block.areaHa != null) inputAreaHa.setText(GeoUtils.formatHa(block.areaHa));
        if (block.perimeterM != null) inputPerimeter.setText(GeoUtils.formatM(block.perimeterM));
        if (block.centroidLat != null) inputLat.setText(GeoUtils.formatCoord(block.centroidLat));
        if (block.centroidLng != null) inputLng.setText(GeoUtils.formatCoord(block.centroidLng));
    }

    /**
     * A summary needs at least three outline points and an area; a missing perimeter is shown as
     * 0.
     */
    private void updateMapSummary() {
        java.util.List<GeoUtils.LatLng> pts = GeoUtils.fromJson(block.polygonJson);
        if (pts.size() >= 3 && block.areaHa != null) {
            mapSummary.setText(getString(R.string.parcel_map_summary,
                    pts.size(), block.areaHa, block.perimeterM != null ? block.perimeterM : 0d));
        } else {
            mapSummary.setText(R.string.parcel_map_none);
        }
    }

    /**
     * The first matching id wins; no match leaves the spinner's selection unchanged.
     */
    private void selectParcel(long parcelId) {
        for (int i = 0; i < parcels.size(); i++) {
            if (parcels.get(i).id == parcelId) {
                spinnerParcel.setSelection(i);
                break;
            }
        }
    }

    /**
     * Requires a non-empty trimmed name and at least one loaded parcel, otherwise it shows the
     * required-field message and saves nothing.
     */
    private void save() {
        String name = FormUtils.safe(inputName.getText() != null ? inputName.getText().toString().trim() : null);
        if (name.isEmpty() || parcels.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        block.name = name;
        // The spinner position indexes the parcels list, which matches because the spinner adapter
        // was built from that list in the same order.
        block.parcelId = parcels.get(spinnerParcel.getSelectedItemPosition()).id;
        // Geometry is read back from the text fields, so values typed after drawing win over the
        // map result; polygonJson, acres and m² are not in the form and keep the values already on
        // the block.
        block.areaHa = FormUtils.parseDouble(inputAreaHa.getText());
        block.perimeterM = FormUtils.parseDouble(inputPerimeter.getText());
        block.centroidLat = FormUtils.parseDouble(inputLat.getText());
        block.centroidLng = FormUtils.parseDouble(inputLng.getText());
        block.notes = FormUtils.safe(inputNotes.getText() != null ? inputNotes.getText().toString().trim() : null);
        // The screen finishes only after the repository's save callback runs.
        repo().saveBlock(block, this::finish);
    }
}
