/*
 * Creates a new parcel or edits an existing one, including its grower, name, geometry and notes,
 * and saves or deletes it through the repository. Geometry can be typed in or drawn on
 * ParcelMapActivity. The map result is written into the parcel and then copied into the text
 * fields. save reads the fields back, so the fields are what finally reach the database for area,
 * perimeter and coordinates. Loading is ordered: growers first, then the parcel, so the spinner
 * can be set to the parcel's grower.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

public class ParcelEditActivity extends VineyardBaseActivity {

    public static final String EXTRA_ID = "extra_id";

    private long parcelId;
    /**
     * A fresh Parcel backs the new-parcel case; when editing, it is replaced by the loaded record,
     * which save then updates in place.
     */
    private Parcel parcel = new Parcel();
    /**
     * Grower i in this list sits at spinner position i + 1, because position 0 is the placeholder.
     */
    private List<Grower> growers = new ArrayList<>();

    private android.widget.Spinner spinnerGrower;
    private TextInputEditText inputName;
    private TextInputEditText inputAreaHa;
    private TextInputEditText inputPerimeter;
    private TextInputEditText inputLat;
    private TextInputEditText inputLng;
    private TextInputEditText inputNotes;
    private TextView mapSummary;
    private MaterialButton btnDelete;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. A cancelled map or a result without data leaves the parcel unchanged.
     * Any extra that is absent reads as 0, not null.
     */
    private final ActivityResultLauncher<Intent> mapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                    return;
                }
                Intent data = result.getData();
                parcel.polygonJson = data.getStringExtra("extra_polygon_json");
                parcel.areaHa = data.getDoubleExtra("extra_area_ha", 0);
                parcel.areaAcres = data.getDoubleExtra("extra_area_acres", 0);
                parcel.areaM2 = data.getDoubleExtra("extra_area_m2", 0);
                parcel.perimeterM = data.getDoubleExtra("extra_perimeter_m", 0);
                parcel.centroidLat = data.getDoubleExtra("extra_centroid_lat", 0);
                parcel.centroidLng = data.getDoubleExtra("extra_centroid_lng", 0);
                // The fields must be refreshed because save reads area, perimeter and coordinates
                // from them. Polygon, acres and m² are saved exactly as set above.
                bindGeometryFields();
                updateMapSummary();
            });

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

        // An id of 0 marks a new parcel: it picks the toolbar title, keeps the delete button
        // hidden and skips loading.
        parcelId = getIntent().getLongExtra(EXTRA_ID, 0);

        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(parcelId == 0 ? R.string.parcel_new : R.string.parcel_edit), null, false, null);

        ViewGroup container = findViewById(R.id.formContainer);
        LayoutInflater.from(this).inflate(R.layout.form_parcel, container, true);

        spinnerGrower = findViewById(R.id.spinnerGrower);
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
        // Deletes whatever parcel object is current and closes the screen once the repository
        // calls back.
        btnDelete.setOnClickListener(v -> repo().deleteParcel(parcel, this::finish));

        // Shows the no-map summary before any parcel is loaded.
        updateMapSummary();

        // The parcel is fetched inside the grower callback so the growers list and spinner adapter
        // exist before bindParcel picks a position.
        repo().getGrowers(gs -> {
            growers = gs;
            List<String> labels = new ArrayList<>();
            labels.add("—");
            for (Grower g : growers) {
                labels.add(g.name);
            }
            spinnerGrower.setAdapter(new android.widget.ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_dropdown_item, labels));
            if (parcelId != 0) {
                btnDelete.setVisibility(View.VISIBLE);
                repo().getParcel(parcelId, p -> {
                    if (p == null) {
                        finish();
                        return;
                    }
                    parcel = p;
                    bindParcel();
                });
            }
        });
    }

    /**
     * A polygon is passed only when non-empty. Typed coordinates take priority over the stored
     * centroid: with inputLat empty and centroidLat -34.9, the map starts at latitude -34.9.
     */
    private void openMap() {
        Intent i = new Intent(this, ParcelMapActivity.class);
        if (parcel.polygonJson != null && !parcel.polygonJson.isEmpty()) {
            i.putExtra("extra_polygon_json", parcel.polygonJson);
        }
        Double lat = FormUtils.parseDouble(inputLat.getText());
        Double lng = FormUtils.parseDouble(inputLng.getText());
        if (lat == null && parcel.centroidLat != null) {
            lat = parcel.centroidLat;
        }
        if (lng == null && parcel.centroidLng != null) {
            lng = parcel.centroidLng;
        }
        if (lat != null) {
            i.putExtra("extra_start_lat", lat);
        }
        if (lng != null) {
            i.putExtra("extra_start_lng", lng);
        }
        mapLauncher.launch(i);
    }

    /**
     * Fills every input from the loaded parcel. A grower id that matches no loaded grower leaves
     * the spinner on its current position.
     */
    private void bindParcel() {
        inputName.setText(parcel.name);
        bindGeometryFields();
        inputNotes.setText(parcel.notes);
        updateMapSummary();
        if (parcel.growerId != null) {
            for (int i = 0; i < growers.size(); i++) {
                // growerId is a boxed Long; == unboxes it here, so this compares ids by value.
                if (growers.get(i).id == parcel.growerId) {
                    spinnerGrower.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * Only non-null values are written, so a null value leaves whatever text the field already
     * holds.
     */
    private void bindGeometryFields() {
        if (parcel.areaHa != null) {
            inputAreaHa.setText(GeoUtils.formatHa(parcel.areaHa));
        }
        if (parcel.perimeterM != null) {
            inputPerimeter.setText(GeoUtils.formatM(parcel.perimeterM));
        }
        if (parcel.centroidLat != null) {
            inputLat.setText(GeoUtils.formatCoord(parcel.centroidLat));
        }
        if (parcel.centroidLng != null) {
            inputLng.setText(GeoUtils.formatCoord(parcel.centroidLng));
        }
    }

    /**
     * At least three points and an area are needed to describe a drawn outline; a missing
     * perimeter is shown as 0.
     */
    private void updateMapSummary() {
        List<GeoUtils.LatLng> pts = GeoUtils.fromJson(parcel.polygonJson);
        if (pts.size() < 3 || parcel.areaHa == null) {
            mapSummary.setText(R.string.parcel_map_none);
        } else {
            mapSummary.setText(getString(R.string.parcel_map_summary,
                    pts.size(), parcel.areaHa,
                    parcel.perimeterM != null ? parcel.perimeterM : 0));
        }
    }

    /**
     * Every geometry field is re-parsed, so clearing the area input saves a null area even after
     * the map set one.
     */
    private void save() {
        String name = text(inputName);
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        parcel.name = name;
        parcel.areaHa = FormUtils.parseDouble(inputAreaHa.getText());
        parcel.perimeterM = FormUtils.parseDouble(inputPerimeter.getText());
        parcel.centroidLat = FormUtils.parseDouble(inputLat.getText());
        parcel.centroidLng = FormUtils.parseDouble(inputLng.getText());
        parcel.notes = text(inputNotes);
        // Spinner position 0 is the "no grower" placeholder
        int pos = spinnerGrower.getSelectedItemPosition();
        // A position of -1 (Spinner's INVALID_POSITION when nothing is selected) or 0 gives no
        // grower; position 2 maps to growers index 1.
        parcel.growerId = pos <= 0 ? null : growers.get(pos - 1).id;
        repo().saveParcel(parcel, this::finish);
    }

    /**
     * Trims the text and hands null to FormUtils.safe when the field has no Editable.
     */
    private String text(TextInputEditText edit) {
        return FormUtils.safe(edit.getText() != null ? edit.getText().toString().trim() : null);
    }
}
