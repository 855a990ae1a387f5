/*
 * Shows all customers in a searchable list with CSV export, and opens the editor for a tapped row
 * or for a new customer. Rows are rebuilt from the repository in onResume, so each return from the
 * editor reloads the list with any saved or deleted changes.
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
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends TraceBaseActivity {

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
        // The add action starts CustomerEditActivity without an id extra, so the editor opens in
        // create mode.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.trace_customers), null, true,
                () -> startActivity(new Intent(this, CustomerEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, CustomerEditActivity.class);
            // Passes the row id under the editor's own key, so the editor loads that customer in
            // edit mode.
            i.putExtra(CustomerEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // Column headers, in the same order as each row's export array built in onResume.
        searchController.configureExport("customers.csv",
                new String[] { "id", "name", "contact", "address", "notes" });
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getCustomers(list -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Customer c : list) {
                // Each row shows the name as its title and the contact as its subtitle; the search
                // text joins name, contact, address and notes, so a match on any of them finds the
                // row.
                rows.add(new SimpleRowAdapter.Row(c.id, c.name, FormUtils.safe(c.contact),
                        ListSearchController.joinSearch(c.name, c.contact, c.address, c.notes),
                        new String[] {
                                String.valueOf(c.id), FormUtils.safe(c.name), FormUtils.safe(c.contact),
                                FormUtils.safe(c.address), FormUtils.safe(c.notes)
                        }));
            }
            // Gives the search controller the full rebuilt list on every resume.
            searchController.setAllRows(rows);
        });
    }
}
