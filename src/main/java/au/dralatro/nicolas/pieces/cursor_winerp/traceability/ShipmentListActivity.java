/*
 * Lists every shipment with search and CSV export. The toolbar add action opens an empty
 * ShipmentEditActivity, and tapping a row opens the editor with that row's id. Each time the
 * screen resumes, it reloads customers and then shipments, so changes made in the editor show on
 * return. Each shipment becomes a row with a title, a subtitle, a search string and an export
 * record, and the whole set is handed to ListSearchController.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shipment list screen. */
public class ShipmentListActivity extends TraceBaseActivity {

    /**
     * Created in onCreate around the adapter and fed a new row set on each onResume.
     */
    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.trace_shipments), null, true,
                () -> startActivity(new Intent(this, ShipmentEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent intent = new Intent(this, ShipmentEditActivity.class);
            intent.putExtra(ShipmentEditActivity.EXTRA_ID, row.id);
            startActivity(intent);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // Export column headers; their order must match the order of the values array built for
        // each row in onResume.
        searchController.configureExport("shipments.csv",
                new String[]{"id", "reference", "customer", "date", "status", "pallet", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Customers are loaded before shipments so that the id-to-name map exists when the
        // shipment rows are built.
        repo().getCustomers(customers -> {
            Map<Long, String> names = new HashMap<>();
            for (Customer c : customers) names.put(c.id, c.name);
            repo().getShipments(shipments -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (Shipment s : shipments) {
                    // A shipment whose customerId has no matching customer shows a dash instead of
                    // a name.
                    String customerName = names.getOrDefault(s.customerId, "—");
                    // The localized status label is used for display and search, while the export
                    // column keeps the raw status key.
                    String statusLabel = TraceLabels.shipmentStatus(this, s.status);
                    rows.add(new SimpleRowAdapter.Row(
                            s.id,
                            FormUtils.safe(s.reference),
                            customerName + " · " + FormUtils.safe(s.date) + " · " + statusLabel,
                            ListSearchController.joinSearch(s.reference, customerName, s.date, statusLabel, s.palletCode, s.notes),
                            new String[]{String.valueOf(s.id), FormUtils.safe(s.reference), customerName,
                                    FormUtils.safe(s.date), FormUtils.safe(s.status), FormUtils.safe(s.palletCode),
                                    FormUtils.safe(s.notes)}));
                }
                // Replaces the full row set each time, so rows for deleted shipments drop out.
                searchController.setAllRows(rows);
            });
        });
    }
}
