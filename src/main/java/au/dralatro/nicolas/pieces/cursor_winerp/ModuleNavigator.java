/*
 * Turns a module into a started activity and is used by both the home grid and the overflow menu.
 * Each module ID with its own case gets a dedicated activity. Any other ID falls to the generic
 * ModuleActivity, which receives the title, subtitle and icon as extras. The class has only static
 * methods and a private constructor, so it is never instantiated.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.app.Activity;
import android.content.Intent;

import au.dralatro.nicolas.pieces.cursor_winerp.batch.BatchActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.blending.BlendActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.cellar.CellarActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.dashboards.DashboardActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin.TwinActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.harvest.HarvestActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.inventory.InventoryActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.lab.LabActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;
import au.dralatro.nicolas.pieces.cursor_winerp.packaging.PackagingActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.traceability.TraceActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardActivity;

public final class ModuleNavigator {
    private ModuleNavigator() {
    }

    /**
     * Unpacks the module's fields into the detailed overload; module must not be null.
     */
    public static void open(Activity from, WineModule module) {
        open(from, module.id, module.titleRes, module.subtitleRes, module.iconRes);
    }

    /**
     * The resource IDs are used only in the default branch. Dedicated activities get an intent
     * with no extras, so they must supply their own content. A null id throws when the switch
     * reads it.
     */
    public static void open(Activity from, WineModule.Id id, int titleRes, int subtitleRes, int iconRes) {
        Intent i;
        switch (id) {
            case VINEYARD:
                i = new Intent(from, VineyardActivity.class);
                break;
            case HARVEST:
                i = new Intent(from, HarvestActivity.class);
                break;
            case CRUSHING:
                i = new Intent(from, CrushingActivity.class);
                break;
            case BATCH:
                i = new Intent(from, BatchActivity.class);
                break;
            case CELLAR:
                i = new Intent(from, CellarActivity.class);
                break;
            case LABORATORY:
                i = new Intent(from, LabActivity.class);
                break;
            case BLENDING:
                i = new Intent(from, BlendActivity.class);
                break;
            case PACKAGING:
                i = new Intent(from, PackagingActivity.class);
                break;
            case INVENTORY:
                i = new Intent(from, InventoryActivity.class);
                break;
            case TRACEABILITY:
                i = new Intent(from, TraceActivity.class);
                break;
            case DASHBOARDS:
                i = new Intent(from, DashboardActivity.class);
                break;
            case DIGITAL_TWIN:
                i = new Intent(from, TwinActivity.class);
                break;
            // Reached by any Id value without its own case, including values added to the enum
            // later. The name() string and the three resource IDs travel as extras that
            // ModuleActivity reads back, with defaults if any are absent.
            default:
                i = new Intent(from, ModuleActivity.class);
                i.putExtra(ModuleActivity.EXTRA_MODULE_ID, id.name());
                i.putExtra(ModuleActivity.EXTRA_TITLE_RES, titleRes);
                i.putExtra(ModuleActivity.EXTRA_SUBTITLE_RES, subtitleRes);
                i.putExtra(ModuleActivity.EXTRA_ICON_RES, iconRes);
                break;
        }
        // Started without flags, so the new screen stacks on top of the caller.
        from.startActivity(i);
    }
}
