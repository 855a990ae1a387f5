/*
 * Lists app modules as clickable rows in a RecyclerView, each row showing an icon, title and
 * subtitle taken from the module's resource ids. A tap on a row hands that row's module to a
 * listener supplied by the caller. The list and the listener are both stored as given and used for
 * the adapter's whole life.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;

import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {

    /**
     * Callback for a row tap; it receives the module that was bound to the tapped row.
     */
    public interface OnModuleClickListener {
        void onModuleClick(@NonNull WineModule module);
    }

    private final List<WineModule> items;
    private final OnModuleClickListener listener;

    /**
     * Both arguments are kept by reference; the listener must not be null, since row clicks call
     * it with no check.
     */
    public ModuleAdapter(List<WineModule> items, OnModuleClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        WineModule module = items.get(position);
        holder.icon.setImageResource(module.iconRes);
        holder.title.setText(module.titleRes);
        holder.subtitle.setText(module.subtitleRes);
        // The click listener is replaced on each bind so that a recycled holder reports the module
        // it now shows, not the one from the row it last displayed.
        holder.itemView.setOnClickListener(v -> listener.onModuleClick(module));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;

        ModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.moduleIcon);
            title = itemView.findViewById(R.id.moduleTitle);
            subtitle = itemView.findViewById(R.id.moduleSubtitle);
        }
    }
}
