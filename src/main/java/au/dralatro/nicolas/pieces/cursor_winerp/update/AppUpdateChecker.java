/*
 * Checks an update URL taken from string resources on a background thread and, when it serves a
 * version newer than the installed one that the user has not chosen to skip, reports it to a
 * listener on the main thread. Data flows from checkOnLaunch to fetch over HTTP, then to parse
 * into an AppUpdateInfo, and back for the version and skip checks. The body may be a JSON array, a
 * JSON object in several shapes, or a pipe-separated line. Any network or parse failure ends the
 * check quietly with no callback.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/** Vérifie au lancement une URL de mise à jour. */
public final class AppUpdateChecker {

    public interface Listener {
        void onUpdateAvailable(@NonNull AppUpdateInfo info);
    }

    /**
     * Connect and read each wait at most 4000 ms before failing, and fetch turns that failure into
     * null.
     */
    private static final int CONNECT_TIMEOUT_MS = 4000;
    private static final int READ_TIMEOUT_MS = 4000;

    /**
     * One worker thread is shared by every call, so checks started close together run one after
     * another, not in parallel; MAIN posts results back to the UI thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppUpdateChecker() {
    }

    public static void checkOnLaunch(@NonNull Context context, @NonNull Listener listener) {
        // The application context is used so the background task keeps no reference to an
        // activity.
        Context app = context.getApplicationContext();
        String url = app.getString(R.string.update_check_url);
        // An empty or blank URL resource turns the check off completely.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        EXECUTOR.execute(() -> {
            AppUpdateInfo info = fetch(url.trim());
            if (info == null || info.downloadUrl.isEmpty()) {
                return;
            }
            int installed = installedVersionCode(app);
            int skipped = AppPreferences.getSkippedUpdateVersion(app);
            // A stored skip is cleared once the installed version has reached it, for example
            // skipped 42 with 42 installed, so the stored value does not outlive the version it
            // named.
            if (skipped > 0 && installed >= skipped) {
                AppPreferences.clearSkippedUpdate(app);
            }
            // Only a strictly higher code counts: a remote 15 against an installed 15 returns
            // here.
            if (!info.isNewerThan(installed)) {
                return;
            }
            // This runs after the clear above, which may already have removed the stored skip.
            if (AppPreferences.isUpdateSkipped(app, info.versionCode)) {
                return;
            }
            // The listener runs on the main thread, so it can touch views; each check calls it at
            // most once.
            MAIN.post(() -> listener.onUpdateAvailable(info));
        });
    }

    private static AppUpdateInfo fetch(String urlString) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            // HttpURLConnection follows redirects only within the same protocol, so an
            // http-to-https redirect comes back as a 3xx code and is rejected below.
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept", "application/json,text/plain,*/*");
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, such as 404 or an unfollowed 301, yields null.
            if (code < 200 || code >= 300) {
                return null;
            }
            String body = readFully(connection.getInputStream()).trim();
            if (body.isEmpty()) {
                return null;
            }
            // A body that starts with < is treated as an HTML page, such as an error page served
            // with status 200, and is rejected before JSON parsing.
            if (body.startsWith("<") || body.toLowerCase().startsWith("<!doctype")) {
                return null;
            }
            return parse(body);
        } catch (Exception ignored) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Nullable
    private static AppUpdateInfo parse(String body) throws Exception {
        // The format is chosen by the first character: [ means an array of versions, { means an
        // object, and anything else is read as code|name|url with an optional |message.
        if (body.startsWith("[")) {
            return pickLatest(new JSONArray(body));
        }
        if (body.startsWith("{")) {
            JSONObject root = new JSONObject(body);
            // Object shapes are tried in this order: a versions array, a latest object, a current
            // object, and last the root itself as a single version entry.
            if (root.has("versions") && root.get("versions") instanceof JSONArray) {
                return pickLatest(root.getJSONArray("versions"));
            }
            if (root.has("latest") && root.get("latest") instanceof JSONObject) {
                return fromObject(root.getJSONObject("latest"));
            }
            if (root.has("current") && root.get("current") instanceof JSONObject) {
                return fromObject(root.getJSONObject("current"));
            }
            return fromObject(root);
        }
        // Example: 17|1.4|app.apk parses to code 17, name 1.4, url app.apk and an empty message; a
        // first field that is not a number throws, and fetch turns that into null.
        String[] parts = body.split("\\|");
        if (parts.length >= 3) {
            int code = Integer.parseInt(parts[0].trim());
            return new AppUpdateInfo(code, parts[1].trim(), parts[2].trim(),
                    parts.length > 3 ? parts[3].trim() : "");
        }
        return null;
    }

    @Nullable
    private static AppUpdateInfo pickLatest(JSONArray versions) throws Exception {
        // Keeps the entry with the highest versionCode whatever the array order; on a tie the
        // first one wins because the comparison is strict. Non-object items and entries that
        // fromObject rejects are skipped, and if none remain the result is null.
        AppUpdateInfo best = null;
        for (int i = 0; i < versions.length(); i++) {
            Object item = versions.get(i);
            if (!(item instanceof JSONObject)) {
                continue;
            }
            AppUpdateInfo candidate = fromObject((JSONObject) item);
            if (candidate == null) {
                continue;
            }
            if (best == null || candidate.versionCode > best.versionCode) {
                best = candidate;
            }
        }
        return best;
    }

    @Nullable
    private static AppUpdateInfo fromObject(JSONObject o) {
        // Each field accepts several key spellings, tried in order; for example versionCode 0 with
        // version_code 12 gives 12.
        int versionCode = o.optInt("versionCode", 0);
        if (versionCode <= 0) {
            versionCode = o.optInt("version_code", 0);
        }
        if (versionCode <= 0) {
            versionCode = o.optInt("code", 0);
        }
        String versionName = firstNonEmpty(
                o.optString("versionName", null),
                o.optString("version_name", null),
                o.optString("version", null));
        String downloadUrl = firstNonEmpty(
                o.optString("url", null),
                o.optString("downloadUrl", null),
                o.optString("download_url", null),
                o.optString("apk", null),
                o.optString("link", null));
        String message = firstNonEmpty(
                o.optString("message", null),
                o.optString("notes", null),
                o.optString("changelog", null));
        // An entry with no positive code or no usable download link is dropped; a missing name or
        // message only leaves an empty string.
        if (versionCode <= 0 || downloadUrl.isEmpty()) {
            return null;
        }
        return new AppUpdateInfo(versionCode, versionName, downloadUrl, message);
    }

    /**
     * Returns the first value that is not blank and not the literal text null, trimmed, which
     * screens out the string null that optString can return for a JSON null.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String v : values) {
            if (v != null && !v.trim().isEmpty() && !"null".equalsIgnoreCase(v.trim())) {
                return v.trim();
            }
        }
        return "";
    }

    private static String readFully(InputStream inputStream) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            // readLine strips line endings and each line gets a \n back, so a non-empty result
            // ends with a newline, which fetch trims away.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    private static int installedVersionCode(@NonNull Context context) {
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read and cast to int, which keeps only its low
            // 32 bits; older releases read the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) pi.getLongVersionCode();
            }
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
