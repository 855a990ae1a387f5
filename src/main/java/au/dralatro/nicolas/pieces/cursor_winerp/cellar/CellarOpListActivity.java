/*
 * Lists cellar operations with search and CSV export. Tapping a row or the toolbar action opens
 * the edit screen. On each resume, batches are loaded first to build an id-to-code map. Operations
 * are then turned into rows carrying a title, a subtitle, search text and export cells, and the
 * rows are handed to the search controller.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellarOpListActivity extends CellarBaseActivity {
    private ListSearchController searchController;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); EdgeToEdge.enable(this); setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> { Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars()); v.setPadding(s.left, s.top, s.right, s.bottom); return insets; });
        // The toolbar action starts the editor without an id extra, which the editor treats as
        // creating a new operation.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.cellar_ops), null, true, () -> startActivity(new Intent(this, CellarOpEditActivity.class)));
        RecyclerView recycler = findViewById(R.id.recycler); recycler.setLayoutManager(new LinearLayoutManager(this));
        // Only the row id is passed; the editor reloads the full operation from the repository.
        SimpleRowAdapter adapter = new SimpleRowAdapter(r -> { Intent i = new Intent(this, CellarOpEditActivity.class); i.putExtra(CellarOpEditActivity.EXTRA_ID, r.id); startActivity(i); });
        recycler.setAdapter(adapter); searchController = new ListSearchController(this, adapter);
        // These column names must stay in the same order as the export cell array built for each
        // row in onResume.
        searchController.configureExport("operations_cave.csv", new String[]{"id","date","type","title","batch_code","tank_id","barrel_id","volume_l","notes"});
    }
    /**
     * Batches are fetched before operations so each operation's batchId can be shown as the batch
     * code instead of a number.
     */
    @Override protected void onResume() { super.onResume(); repo().getBatches(batches -> { Map<Long,String> names = new HashMap<>(); for (WineBatch b : batches) names.put(b.id, b.code);
        // An operation whose batch is not in the map shows an em dash. The subtitle joins date,
        // localized type and batch code with middle dots, but the export cell keeps the raw type
        // code. Null tank, barrel and volume values export as empty cells.
        repo().getCellarOperations(ops -> { List<SimpleRowAdapter.Row> rows = new ArrayList<>(); for (CellarOperation o : ops) { String typeLabel = CellarOpLabels.label(this, o.type); String code = names.getOrDefault(o.batchId, "\u2014"); rows.add(new SimpleRowAdapter.Row(o.id, o.title, FormUtils.safe(o.date)+" \u00b7 "+typeLabel+" \u00b7 "+code, ListSearchController.joinSearch(o.title,o.date,typeLabel,code,o.notes), new String[]{String.valueOf(o.id), FormUtils.safe(o.date), FormUtils.safe(o.type), FormUtils.safe(o.title), code, o.tankId==null?"":String.valueOf(o.tankId), o.barrelId==null?"":String.valueOf(o.barrelId), o.volumeL==null?"":String.valueOf(o.volumeL), FormUtils.safe(o.notes)})); } searchController.setAllRows(rows); }); });
    }
}
