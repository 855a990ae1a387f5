/*
 * Lists every module from WineFlowRepository.modules() with a switch. Each switch's state is read
 * from AppPreferences when the row is bound and written back on every change. Before a module is
 * hidden, the other visible ids are checked, and the change is refused if no module would be left
 * visible.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.data.WineFlowRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.List;
import java.util.Set;

/**
 * Shows or hides each module on the home grid; the home screen rebuilds its grid on return. At
 * least one module stays visible.
 */
public class ViewsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_views);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.viewsRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.settings_views),
                getString(R.string.views_subtitle), false, null);

        RecyclerView recycler = findViewById(R.id.viewsRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new VisibilityAdapter(WineFlowRepository.modules()));
    }

    /** One row per module: icon, title and a switch bound to its visibility. */
    private class VisibilityAdapter extends RecyclerView.Adapter<VisibilityAdapter.Holder> {

        /**
         * The module list from the repository; list positions match rows one to one.
         */
        private final List<WineModule> items;

        VisibilityAdapter(List<WineModule> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_module_visibility, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            WineModule module = items.get(position);
            holder.icon.setImageResource(module.iconRes);
            holder.title.setText(module.titleRes);
            // Cleared first, so binding a recycled row does not fire the previous module's listener.
            holder.toggle.setOnCheckedChangeListener(null);
            // The checked state is read from preferences at bind time, so a row scrolled back into
            // view shows the stored value rather than an old one.
            holder.toggle.setChecked(AppPreferences.isModuleVisible(ViewsActivity.this, module.id));
            holder.toggle.setOnCheckedChangeListener((button, checked) -> {
                // Only hiding needs the check; turning a module on is always stored.
                if (!checked) {
                    Set<String> others = AppPreferences.getVisibleModuleIds(ViewsActivity.this);
                    // The stored set holds enum names, so the module is removed by
                    // module.id.name().
                    others.remove(module.id.name());
                    // Example: when A is the only visible module, removing A leaves the set empty,
                    // so the toast appears and the switch goes back on.
                    if (others.isEmpty()) {
                        Toast.makeText(ViewsActivity.this, R.string.views_keep_one, Toast.LENGTH_SHORT).show();
                        // This re-enters the listener with checked true, which stores the module
                        // as visible again, matching its unchanged preference.
                        button.setChecked(true);
                        return;
                    }
                }
                // Each change is stored at once, with no separate save step.
                AppPreferences.setModuleVisible(ViewsActivity.this, module.id, checked);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;
            final MaterialSwitch toggle;

            Holder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.moduleIcon);
                title = itemView.findViewById(R.id.moduleTitle);
                toggle = itemView.findViewById(R.id.moduleSwitch);
            }
        }
    }
}
