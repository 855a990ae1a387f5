/*
 * Shows rows, each with a title and subtitle, in a RecyclerView and passes a tapped row to the
 * consumer given at construction. Besides what it displays, each Row carries a search string and
 * CSV values for other code to use.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleRowAdapter extends RecyclerView.Adapter<SimpleRowAdapter.RowHolder> {

    public static class Row {
        public final long id;
        public final String title;
        public final String subtitle;
        public final String searchText;
        public final String[] csvValues;

        /**
         * The short form builds the search text from title and subtitle, and builds the CSV values
         * as id, title, subtitle.
         */
        public Row(long id, String title, String subtitle) {
            this(id, title, subtitle, ListSearchController.joinSearch(title, subtitle),
                    new String[]{String.valueOf(id), title, subtitle});
        }

        public Row(long id, String title, String subtitle, String searchText, String[] csvValues) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            // A null searchText falls back to the same title-and-subtitle join.
            this.searchText = searchText != null ? searchText : ListSearchController.joinSearch(title, subtitle);
            this.csvValues = csvValues;
        }
    }

    private final List<Row> items = new ArrayList<>();
    private final Consumer<Row> onClick;

    public SimpleRowAdapter(Consumer<Row> onClick) {
        this.onClick = onClick;
    }

    /**
     * Replaces the whole list and redraws every row. The rows are copied into the adapter's own
     * list, so later changes to the caller's list do not show up.
     */
    public void submit(List<Row> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_row, parent, false);
        return new RowHolder(view);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final Row row = items.get(position);
        holder.title.setText(row.title);
        holder.subtitle.setText(row.subtitle);
        // The listener captures the row bound at this moment, so a recycled holder reports
        // whichever row it was last bound to.
        holder.itemView.setOnClickListener(view -> onClick.accept(row));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.rowTitle);
            subtitle = itemView.findViewById(R.id.rowSubtitle);
        }
    }
}
