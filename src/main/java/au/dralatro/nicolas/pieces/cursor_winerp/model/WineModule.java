/*
 * Immutable descriptor that ties a module identifier to string resources for its title and
 * subtitle and a drawable resource for its icon, all fixed in the constructor.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class WineModule {
    /**
     * Declaration order sets each constant's ordinal() and the order of values(), so reordering
     * changes both.
     */
    public enum Id {
        VINEYARD,
        HARVEST,
        CRUSHING,
        BATCH,
        CELLAR,
        LABORATORY,
        BLENDING,
        PACKAGING,
        INVENTORY,
        TRACEABILITY,
        DASHBOARDS,
        DIGITAL_TWIN,
    }

    public final Id id;
    public final @StringRes int titleRes;
    public final @StringRes int subtitleRes;
    public final @DrawableRes int iconRes;

    public WineModule(Id id, @StringRes int titleRes, @StringRes int subtitleRes, @DrawableRes int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
    }
}
