/*
 * Filters an already loaded list in memory as the user types, and exports the rows currently shown
 * as CSV. The owner passes the full row list to setAllRows whenever it reloads. Each text change
 * and each setAllRows call runs applyFilter, which pushes a filtered copy to the adapter and
 * updates the empty message and the count. Export re-runs the same filter with the current query,
 * so the file holds the rows on screen. The constructor expects the activity layout to contain the
 * search, clear, export, count and empty views.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Barre de recherche + export CSV pour les listes (filtrage local sur la liste déjà chargée).
 */
public class ListSearchController {

    private final AppCompatActivity activity;
    private final SimpleRowAdapter adapter;
    private final EditText searchInput;

    private final ImageButton btnClear;
    private final ImageButton btnExport;
    private final TextView resultCount;
    private final TextView emptyView;

    /**
     * Raw, untrimmed text of the search box; filtering trims it through normalize.
     */
    private String query = "";
    /**
     * The controller's own copy of the last full list; only setAllRows replaces its contents.
     */
    private final List<SimpleRowAdapter.Row> allRows = new ArrayList<>();
    private String[] csvHeaders = new String[0];
    private String exportFileName = "export.csv";

    public ListSearchController(AppCompatActivity activity, SimpleRowAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        searchInput = activity.findViewById(R.id.searchInput);
        btnClear = activity.findViewById(R.id.btnClearSearch);
        btnExport = activity.findViewById(R.id.btnExport);
        resultCount = activity.findViewById(R.id.resultCount);
        emptyView = activity.findViewById(R.id.emptyView);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query = s != null ? s.toString() : "";
                // Visibility uses the untrimmed query, so a query of only spaces shows the clear
                // button while still matching every row.
                btnClear.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                applyFilter();
            }
        });

        // Setting empty text fires afterTextChanged, which resets the query and filters again.
        btnClear.setOnClickListener(v -> searchInput.setText(""));
        btnExport.setOnClickListener(v -> exportFiltered());
    }

    public void configureExport(String fileName, String[] headers) {
        this.exportFileName = fileName;
        this.csvHeaders = headers;
    }

    public void setAllRows(List<SimpleRowAdapter.Row> rows) {
        allRows.clear();
        // The elements are copied, so later changes to the caller's list do not affect filtering.
        allRows.addAll(rows);
        applyFilter();
    }

    private void applyFilter() {
        List<SimpleRowAdapter.Row> filtered = filter(allRows, query);
        adapter.submit(filtered);

        // No data at all and no match for the query show different messages; the no-match case is
        // checked only when rows exist.
        boolean noData = allRows.isEmpty();
        boolean noMatch = !noData && filtered.isEmpty();
        if (noData) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.empty_list);
        } else if (noMatch) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.empty_search);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Example: 12 rows and a query "spray" that matches 3 give the filtered format with 3 and
        // 12; an empty or blank query gives the plain format with 12.
        if (query.trim().isEmpty()) {
            resultCount.setText(activity.getString(R.string.result_count, filtered.size()));
        } else {
            resultCount.setText(activity.getString(R.string.result_count_filtered,
                    filtered.size(), allRows.size()));
        }
    }

    private void exportFiltered() {
        List<SimpleRowAdapter.Row> filtered = filter(allRows, query);
        List<String[]> rows = new ArrayList<>();
        for (SimpleRowAdapter.Row row : filtered) {
            if (row.csvValues != null) {
                rows.add(row.csvValues);
            } else {
                // Rows without their own CSV values fall back to three columns: id, title and
                // subtitle.
                rows.add(new String[]{String.valueOf(row.id), row.title, row.subtitle});
            }
        }
        CsvExporter.exportAndShare(activity, exportFileName, csvHeaders, rows);
    }

    static List<SimpleRowAdapter.Row> filter(List<SimpleRowAdapter.Row> source, String raw) {
        String q = normalize(raw);
        if (q.isEmpty()) {
            // A copy is returned even when no filter applies, so the adapter never holds allRows
            // itself.
            return new ArrayList<>(source);
        }
        List<SimpleRowAdapter.Row> out = new ArrayList<>();
        for (SimpleRowAdapter.Row row : source) {
            // Case-insensitive substring match on any of the three texts: the query " Shiraz "
            // becomes "shiraz" and matches a title "Old Shiraz Block".
            if (normalize(row.searchText).contains(q)
                    || normalize(row.title).contains(q)
                    || normalize(row.subtitle).contains(q)) {
                out.add(row);
            }
        }
        return out;
    }

    static String normalize(String s) {
        if (s == null) {
            return "";
        }
        return s.toLowerCase(Locale.ROOT).trim();
    }

    /** Concatène des champs pour la recherche. */
    public static String joinSearch(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            // Null and blank parts are dropped, and the rest are trimmed and joined by single
            // spaces: ("Spray", null, "  ", " Block A ") gives "Spray Block A".
            if (p == null || p.trim().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p.trim());
        }
        return sb.toString();
    }
}
