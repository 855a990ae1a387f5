/*
 * Shows a list of dashboard KPI entries in a RecyclerView, one item_kpi row per entry, with a
 * value, a label and a hint. The adapter keeps a reference to the list it is given rather than a
 * copy, so later changes to that list only appear after a RecyclerView notify call.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.model.DashboardKpi;

import java.util.List;

public class KpiAdapter extends RecyclerView.Adapter<KpiAdapter.KpiViewHolder> {

    private final List<DashboardKpi> items;

    public KpiAdapter(List<DashboardKpi> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public KpiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kpi, parent, false);
        return new KpiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KpiViewHolder holder, int position) {
        // Every field is set again on each bind because holders are recycled between rows and
        // would otherwise keep text from the row they last showed.
        DashboardKpi item = items.get(position);
        holder.value.setText(item.value);
        holder.label.setText(item.labelRes);
        holder.hint.setText(item.hintRes);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three text views looked up once per inflated row, so binding does not search the
     * view tree each time.
     */
    static class KpiViewHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView label;
        final TextView hint;

        KpiViewHolder(@NonNull View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.kpiValue);
            label = itemView.findViewById(R.id.kpiLabel);
            hint = itemView.findViewById(R.id.kpiHint);
        }
    }
}
