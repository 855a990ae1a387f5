/*
 * Static, stateless source for the home screen's data. dashboardKpis turns one DashboardStats
 * snapshot into six display-ready figures, each with a label resource and a hint resource. modules
 * lists twelve modules in a fixed order, each with a name, a description and an icon resource.
 * Both return fixed-size lists from Arrays.asList, so callers can replace elements but cannot add
 * or remove them.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.InsightsRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.model.DashboardKpi;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;

import java.util.Arrays;
import java.util.List;

/** Donnees de la structure (KPIs, liste des 12 modules). */
public final class WineFlowRepository {

    /**
     * Only static methods are offered, so instances are never made.
     */
    private WineFlowRepository() { }

    /**
     * The home strip's figures, formatted from the live dashboard stats, with label and hint
     * resources.
     */
    public static List<DashboardKpi> dashboardKpis(InsightsRepository.DashboardStats s) {
        // The tank figure here is a fill percentage, e.g. 62.5 becomes "63%", where the hub shows
        // occupied over total. Exactly 1000 bottles reads "1.0k", because dividing by 1000.0 keeps
        // the fraction.
        return Arrays.asList(
                new DashboardKpi(String.valueOf(s.activeBatches), R.string.kpi_active_batches, R.string.kpi_hint_batches),
                new DashboardKpi(String.format("%.0f%%", s.tankFillPct), R.string.kpi_tank_occupancy, R.string.kpi_hint_tanks),
                new DashboardKpi(String.format("%.1f", s.harvestYieldAvg), R.string.kpi_yield, R.string.kpi_hint_yield),
                // Thousands read as "48.2k"; fewer bottles show as a whole number.
                new DashboardKpi(s.bottles >= 1000 ? String.format("%.1fk", s.bottles / 1000.0) : String.valueOf(s.bottles),
                        R.string.kpi_stock_bottles, R.string.kpi_hint_bottles),
                new DashboardKpi(String.valueOf(s.fermenting), R.string.kpi_fermentations, R.string.kpi_hint_fermentations),
                new DashboardKpi(String.valueOf(s.parcels), R.string.kpi_parcels, R.string.kpi_hint_parcels)
        );
    }

    /**
     * Builds a new list on each call; each of the twelve entries uses a different module id.
     */
    public static List<WineModule> modules() {
        // The string and icon resources on each line must belong to the same module id, since only
        // the id ties a module to visibility preferences.
        return Arrays.asList(
                new WineModule(WineModule.Id.VINEYARD, R.string.module_vineyard, R.string.module_vineyard_desc, R.drawable.ic_module_vineyard),
                new WineModule(WineModule.Id.HARVEST, R.string.module_harvest, R.string.module_harvest_desc, R.drawable.ic_module_harvest),
                new WineModule(WineModule.Id.CRUSHING, R.string.module_crushing, R.string.module_crushing_desc, R.drawable.ic_module_crushing),
                new WineModule(WineModule.Id.BATCH, R.string.module_batch, R.string.module_batch_desc, R.drawable.ic_module_batch),
                new WineModule(WineModule.Id.CELLAR, R.string.module_cellar, R.string.module_cellar_desc, R.drawable.ic_module_cellar),
                new WineModule(WineModule.Id.LABORATORY, R.string.module_laboratory, R.string.module_laboratory_desc, R.drawable.ic_module_laboratory),
                new WineModule(WineModule.Id.BLENDING, R.string.module_blending, R.string.module_blending_desc, R.drawable.ic_module_blending),
                new WineModule(WineModule.Id.PACKAGING, R.string.module_packaging, R.string.module_packaging_desc, R.drawable.ic_module_packaging),
                new WineModule(WineModule.Id.INVENTORY, R.string.module_inventory, R.string.module_inventory_desc, R.drawable.ic_module_inventory),
                new WineModule(WineModule.Id.TRACEABILITY, R.string.module_traceability, R.string.module_traceability_desc, R.drawable.ic_module_traceability),
                new WineModule(WineModule.Id.DASHBOARDS, R.string.module_dashboards, R.string.module_dashboards_desc, R.drawable.ic_module_dashboards),
                new WineModule(WineModule.Id.DIGITAL_TWIN, R.string.module_digital_twin, R.string.module_digital_twin_desc, R.drawable.ic_module_digital_twin)
        );
    }
}
