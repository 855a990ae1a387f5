/*
 * Lists growers with search and CSV export. GrowerEditActivity opens from the toolbar with no id,
 * to create a grower, and from a row tap with that row's id. Each resume reloads all growers from
 * the repository and replaces the controller's rows in the order the repository returns them;
 * nothing is sorted here.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;

import java.util.ArrayList;
import java.util.List;

public class GrowerListActivity extends VineyardBaseActivity {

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

        // The toolbar action starts the editor without EXTRA_ID, which the editor treats as a new
        // grower.
        ToolbarHelper.bind(
                this,
                findViewById(R.id.toolbar),
                getString(R.string.vineyard_growers),
                null,
                true,
                () -> startActivity(new Intent(this, GrowerEditActivity.class))
        );

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, GrowerEditActivity.class);
            // Uses the editor's own EXTRA_ID constant, so the key matches the one the editor
            // reads.
            i.putExtra(GrowerEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // Column names line up one to one with the CSV array each row carries.
        searchController.configureExport(
                "viticulteurs.csv",
                new String[]{"id", "name", "abn", "contact", "phone", "address"}
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a grower saved or deleted in the editor shows up once that
        // screen finishes.
        repo().getGrowers(growers -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Grower g : growers) {
                String contact = FormUtils.safe(g.contact);
                // Subtitle joins contact and phone with " · " and drops whichever is blank:
                // contact "Sam" and phone "0400" give "Sam · 0400", no contact gives "0400", and
                // no phone gives "Sam".
                if (!FormUtils.safe(g.phone).isEmpty()) {
                    contact = contact.isEmpty() ? g.phone : contact + " · " + g.phone;
                }
                rows.add(new SimpleRowAdapter.Row(
                        g.id,
                        g.name,
                        contact,
                        ListSearchController.joinSearch(g.name, g.abn, g.contact, g.phone, g.address),
                        new String[]{
                                String.valueOf(g.id),
                                FormUtils.safe(g.name),
                                FormUtils.safe(g.abn),
                                FormUtils.safe(g.contact),
                                FormUtils.safe(g.phone),
                                FormUtils.safe(g.address)
                        }
                ));
            }
            // Called even when there are no growers, so the controller always receives this load's
            // rows.
            searchController.setAllRows(rows);
        });
    }
}
