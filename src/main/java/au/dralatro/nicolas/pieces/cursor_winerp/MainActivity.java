/*
 * Home screen that admits the user only when an account is registered and the licence allows
 * access, then shows a horizontal row of KPI cards and a three-column grid of modules. onCreate
 * sends the user to RegistrationActivity or LicenceBlockedActivity and finishes before any layout
 * is inflated when a gate fails. onResume reloads the KPI stats and rebuilds the module grid, so
 * changes made on other screens show up when the user comes back. Module taps in the grid and in
 * the overflow menu both go through ModuleNavigator.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.data.WineFlowRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.InsightsRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceAccess;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceClient;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.KpiAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.update.AppUpdateChecker;
import au.dralatro.nicolas.pieces.cursor_winerp.update.AppUpdateDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements ModuleAdapter.OnModuleClickListener {

    /**
     * Menu item IDs for the overflow popup. The click handler tells items apart only by ID, so
     * these must stay distinct from each other and below MENU_MODULES_BASE.
     */
    private static final int MENU_LANGUAGE = 1001;
    private static final int MENU_VIEWS = 1002;
    /**
     * First ID of the per-module menu entries: the module at index i of
     * WineFlowRepository.modules() gets ID 2000 + i, so with five modules the IDs run from 2000 to
     * 2004.
     */
    private static final int MENU_MODULES_BASE = 2000;
    private static final int MENU_SUPPORT = 1007;
    private static final int MENU_FEEDBACK = 1008;
    private static final int MENU_MY_ACCOUNT = 1009;
    private static final int MENU_DONATIONS = 1010;
    private static final int MENU_MY_DATA = 1011;
    private static final int MENU_ABOUT = 1006;

    /**
     * Stays null when onCreate returns early at a gate; onResume uses that null to skip rebuilding
     * the grid.
     */
    private ModuleAdapter moduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is checked first. The return keeps the rest of onCreate from building the
        // UI for an activity that is already finishing.
        if (!AccountStore.isRegistered(this)) {
            startActivity(new Intent(this, RegistrationActivity.class));
            finish();
            return;
        }
        AccountStore.ensureInstallEpoch(this);
        // Same redirect, finish and return as above, used when the licence evaluation does not
        // allow access.
        if (!LicenceAccess.evaluate(this).allowed) {
            startActivity(LicenceBlockedActivity.intent(this));
            finish();
            return;
        }

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        // Edge-to-edge drawing lets content run under the status and navigation bars, so the root
        // is padded by their insets. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        findViewById(R.id.menuButton).setOnClickListener(this::showOverflowMenu);

        // Only the layout manager is set here; the KPI adapter is attached in onResume once the
        // stats have loaded.
        RecyclerView kpiRecycler = findViewById(R.id.kpiRecycler);
        kpiRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        RecyclerView modulesRecycler = findViewById(R.id.modulesRecycler);
        modulesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid lists only modules whose visibility preference is on, and taps come back
        // through onModuleClick.
        moduleAdapter = new ModuleAdapter(visibleModules(), this);
        modulesRecycler.setAdapter(moduleAdapter);
        // The licence refresh and update check start only after the UI is built. The update
        // callback checks isFinishing so the dialog is not shown on an activity that is already
        // closing when the check completes.
        LicenceClient.refreshIfNeeded(this);
        AppUpdateChecker.checkOnLaunch(this, info -> {
            if (!isFinishing()) {
                AppUpdateDialog.show(this, info);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecyclerView kpiRecycler = findViewById(R.id.kpiRecycler);
        if (kpiRecycler != null) {
            // Stats arrive through a callback, and a new adapter replaces the old one each time,
            // so the KPI row follows data changed on other screens.
            new InsightsRepository(((WineFlowApp) getApplication()).getDatabase()).getDashboardStats(
                    s -> kpiRecycler.setAdapter(new KpiAdapter(WineFlowRepository.dashboardKpis(s))));
        }
        // The grid is rebuilt on every resume so that changes to module visibility preferences
        // appear on return.
        if (moduleAdapter != null) {
            moduleAdapter = new ModuleAdapter(visibleModules(), this);
            RecyclerView modulesRecycler = findViewById(R.id.modulesRecycler);
            modulesRecycler.setAdapter(moduleAdapter);
        }
    }

    /**
     * Keeps repository order. The result is empty if every module is hidden.
     */
    private List<WineModule> visibleModules() {
        List<WineModule> out = new ArrayList<>();
        for (WineModule m : WineFlowRepository.modules()) {
            if (AppPreferences.isModuleVisible(this, m.id)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * The popup is built fresh on each open. Top-level order values 0 to 5 place account, data,
     * the Settings submenu, the Modules submenu, the Contact submenu and About.
     */
    private void showOverflowMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor, Gravity.END);

        popup.getMenu().add(0, MENU_MY_ACCOUNT, 0, R.string.my_account_menu);
        popup.getMenu().add(0, MENU_MY_DATA, 1, R.string.my_data_menu);

        SubMenu settings = popup.getMenu().addSubMenu(0, Menu.NONE, 2, R.string.settings_menu);
        settings.add(0, MENU_LANGUAGE, 0, R.string.settings_language);
        settings.add(0, MENU_VIEWS, 1, R.string.settings_views);

        // Unlike the grid, this submenu lists every module, including hidden ones.
        SubMenu modulesMenu = popup.getMenu().addSubMenu(0, Menu.NONE, 3, R.string.modules_menu);
        List<WineModule> allModules = WineFlowRepository.modules();
        for (int i = 0; i < allModules.size(); i++) {
            modulesMenu.add(0, MENU_MODULES_BASE + i, i, allModules.get(i).titleRes);
        }

        SubMenu contactMenu = popup.getMenu().addSubMenu(0, Menu.NONE, 4, R.string.contact_us_menu);
        contactMenu.add(0, MENU_SUPPORT, 0, R.string.support_menu);
        contactMenu.add(0, MENU_FEEDBACK, 1, R.string.feedback_menu);
        contactMenu.add(0, MENU_DONATIONS, 2, R.string.donations_menu);

        popup.getMenu().add(0, MENU_ABOUT, 5, R.string.about_menu);

        // Each matched branch returns true to mark the click handled; an ID that matches no branch
        // falls through to false.
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == MENU_MY_ACCOUNT) {
                startActivity(MyAccountActivity.intent(this));
                return true;
            }
            if (id == MENU_MY_DATA) {
                startActivity(MyDataActivity.intent(this));
                return true;
            }
            if (id == MENU_LANGUAGE) {
                startActivity(new Intent(this, LanguageActivity.class));
                return true;
            }
            if (id == MENU_VIEWS) {
                startActivity(new Intent(this, ViewsActivity.class));
                return true;
            }
            if (id == MENU_SUPPORT) {
                startActivity(new Intent(this, SupportActivity.class));
                return true;
            }
            if (id == MENU_FEEDBACK) {
                startActivity(new Intent(this, FeedbackActivity.class));
                return true;
            }
            if (id == MENU_DONATIONS) {
                startActivity(DonationsActivity.intent(this));
                return true;
            }
            if (id == MENU_ABOUT) {
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            }
            // Turns a module ID back into its index, for example ID 2003 gives index 3. The bound
            // uses the same allModules list that built the menu, so the index is in range.
            if (id >= MENU_MODULES_BASE && id < MENU_MODULES_BASE + allModules.size()) {
                ModuleNavigator.open(this, allModules.get(id - MENU_MODULES_BASE));
                return true;
            }
            return false;
        });

        popup.show();
    }

    @Override
    public void onModuleClick(WineModule module) {
        ModuleNavigator.open(this, module);
    }
}
