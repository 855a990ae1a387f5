/*
 * Immutable description of one available release. Null strings become empty strings, so callers
 * test isEmpty rather than null, and isNewerThan compares version codes strictly.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.update;

public final class AppUpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String downloadUrl;
    public final String message;

    public AppUpdateInfo(int versionCode, String versionName, String downloadUrl, String message) {
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
        this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
        this.message = message == null ? "" : message;
    }

    public boolean isNewerThan(int installedVersionCode) {
        return versionCode > installedVersionCode;
    }
}
