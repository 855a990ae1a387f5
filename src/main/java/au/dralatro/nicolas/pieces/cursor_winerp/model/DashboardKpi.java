/*
 * Immutable value object that pairs a display string with string resource ids for its label and
 * its hint.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.model;

import androidx.annotation.StringRes;

public final class DashboardKpi {
    public final String value;
    public final @StringRes int labelRes;
    public final @StringRes int hintRes;

    public DashboardKpi(String value, @StringRes int labelRes, @StringRes int hintRes) {
        this.value = value;
        this.labelRes = labelRes;
        this.hintRes = hintRes;
    }
}
