/*
 * Lists all vineyard operations with search and CSV export. onCreate sets up the recycler and a
 * ListSearchController. The toolbar add action opens the editor without an id, and a tapped row
 * opens it with that row's operation id. onResume loads the blocks to name each operation's block,
 * then loads the operations, builds one row per operation and passes the rows to the controller.
 * Because this runs on every resume, the list shows edits made in the editor when the user
 * returns.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationListActivity extends VineyardBaseActivity {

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
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.vineyard_operations), null, true,
                () -> startActivity(new Intent(this, OperationEditActivity.class)));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent intent = new Intent(this, OperationEditActivity.class);
            intent.putExtra(OperationEditActivity.EXTRA_ID, row.id);
            startActivity(intent);
        });
        recycler.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The header order matches the six CSV values that each row builds in onResume.
        searchController.configureExport("operations_vignoble.csv",
                new String[]{"id", "date", "type", "title", "block", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Blocks are loaded before operations so the id-to-name map is complete when the rows are
        // built.
        repo().getBlocks(blocks -> {
            Map<Long, String> blockNames = new HashMap<>();
            for (Block b : blocks) {
                blockNames.put(b.id, b.name);
            }
            repo().getOperations(list -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (VineyardOperation o : list) {
                    // An operation whose block id is not among the loaded blocks shows a dash.
                    String blockName = blockNames.getOrDefault(o.blockId, "—");
                    String typeLabel = OperationLabels.label(this, o.type);
                    // Example: a SPRAYING operation in block "North" gets its date, the spraying
                    // label and "North", joined by " · ".
                    String subtitle = FormUtils.safe(o.date)
                            + " · " + typeLabel + " · " + blockName;
                    // Both the translated label and the raw code are searchable, so either one
                    // finds the same operation.
                    String search = ListSearchController.joinSearch(
                            o.title, o.date, typeLabel, o.type, blockName, o.notes);
                    // The CSV values keep the raw type code, while the title and subtitle use the
                    // label.
                    rows.add(new SimpleRowAdapter.Row(o.id, o.title, subtitle, search,
                            new String[]{String.valueOf(o.id),
                                    FormUtils.safe(o.date),
                                    FormUtils.safe(o.type),
                                    FormUtils.safe(o.title),
                                    blockName,
                                    FormUtils.safe(o.notes)}));
                }
                searchController.setAllRows(rows);
            });
        });
    }
}
