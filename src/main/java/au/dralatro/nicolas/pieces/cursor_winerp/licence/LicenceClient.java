/*
 * Sends the stored account profile as JSON to a licence endpoint taken from a string resource,
 * then stores and verifies the licence token the server returns. submit hands the work to a shared
 * single-thread executor, where post builds the request, reads the reply, and parses the token
 * through parseLicence and firstNonEmpty. The outcome, wrapped in Result, goes back to the
 * caller's Callback on the main thread. refreshIfNeeded wraps submit with checks for registration,
 * whether a refresh is needed and network, and uses an atomic flag so refreshes never overlap.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * HTTP client that posts the account profile to the licence endpoint.
 */
public final class LicenceClient {

    /**
     * Both limits are in milliseconds, so a stalled connect or read ends after 10 s with an
     * exception, which post turns into a failure Result.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    /**
     * Longest body that parseLicence accepts as a raw, non-JSON token; longer bodies yield no
     * token.
     */
    private static final int MAX_TOKEN_CHARS = 8192;

    /**
     * One worker thread, so submissions run one at a time in the order they were queued, and a
     * later submit waits for the earlier network call to finish.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Set when refreshIfNeeded starts a request and cleared on its early return or in its
     * callback, so calls made meanwhile return at once.
     */
    private static final AtomicBoolean REFRESH_IN_FLIGHT = new AtomicBoolean(false);

    /**
     * ok false means licenceOrMessage is error text; verifyResult is null for network, HTTP and
     * parse failures and non-null once a token has been checked, whether it was accepted or
     * rejected.
     */
    public interface Callback {
        void onResult(boolean ok, @NonNull String licenceOrMessage, @Nullable LicenceChecker.Result verifyResult);
    }

    private LicenceClient() {
    }

    /**
     * Checks only the transport type of the active network (Wi-Fi, cellular or Ethernet), not
     * whether that network actually reaches the server; any other transport or a missing service
     * gives false.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * Submits the account profile and saves the returned licence when valid.
     * callback runs on the main thread; licenceOrMessage on failure holds an error message.
     */
    public static void submit(@NonNull Context context,
                              @NonNull AccountProfile profile,
                              @NonNull Callback callback) {
        // The application context is captured so the background task holds no reference to a
        // shorter-lived caller context.
        Context app = context.getApplicationContext();
        String endpoint = app.getString(R.string.licence_endpoint_url);

        EXECUTOR.execute(() -> {
            Result r = post(app, endpoint, profile);
            // post returns a Result on every Exception path, so the callback is posted to the main
            // looper once per submit.
            MAIN.post(() -> callback.onResult(r.ok, r.licenceOrMessage, r.verify));
        });
    }

    /**
     * Ensures local licence state is backed by a server response for this account/device.
     * No-op when offline or not registered.
     */
    public static void refreshIfNeeded(@NonNull Context context) {
        if (!AccountStore.isRegistered(context)) {
            return;
        }
        if (!LicenceAccess.needsServerRefresh(context)) {
            return;
        }
        if (!isNetworkAvailable(context)) {
            return;
        }
        // compareAndSet claims the flag atomically; if another refresh already holds it, this call
        // returns without sending anything.
        if (!REFRESH_IN_FLIGHT.compareAndSet(false, true)) {
            return;
        }
        AccountProfile profile = AccountStore.load(context);
        // The flag must be released before this early return, otherwise every later refresh would
        // be refused.
        if (profile.email.isEmpty() || profile.country.isEmpty()) {
            REFRESH_IN_FLIGHT.set(false);
            return;
        }
        // Runs on the main thread. A failed request, or a token that did not verify, marks the
        // licence as pending; on success nothing is changed here.
        submit(context, profile, (ok, message, verify) -> {
            REFRESH_IN_FLIGHT.set(false);
            if (!ok) {
                AccountStore.setLicencePending(context, true);
            } else if (verify == null || !verify.valid) {
                AccountStore.setLicencePending(context, true);
            }
        });
    }

    /** @deprecated Use {@link #refreshIfNeeded(Context)} */
    @Deprecated
    public static void retryIfPending(@NonNull Context context) {
        refreshIfNeeded(context);
    }

    private static Result post(@NonNull Context context, @NonNull String endpoint, @NonNull AccountProfile profile) {
        HttpURLConnection conn = null;
        try {
            JSONObject payload = new JSONObject();
            payload.put("firstName", profile.firstName);
            payload.put("lastName", profile.lastName);
            payload.put("email", profile.email);
            payload.put("phoneDialCode", profile.phoneDialCode);
            payload.put("phone", profile.phone);
            // Example: dial code "+61" and phone "412" give "+61 412"; an empty phone leaves just
            // the dial code; an empty dial code gives " 412", which trim turns into "412".
            String full = profile.phoneDialCode;
            if (!profile.phone.isEmpty()) {
                full = (profile.phoneDialCode + " " + profile.phone).trim();
            }
            payload.put("phoneFull", full);
            payload.put("function", profile.jobFunction);
            payload.put("street", profile.street);
            payload.put("suburb", profile.suburb);
            payload.put("postCode", profile.postCode);
            payload.put("region", profile.region);
            payload.put("country", profile.country);
            // The same device id is sent under two key spellings.
            payload.put("deviceId", AccountStore.deviceId(context));
            payload.put("device_id", AccountStore.deviceId(context));
            payload.put("applicationName", AccountStore.applicationName(context));
            payload.put("applicationVersion", AccountStore.applicationVersion(context));

            conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json,text/plain,*/*");

            byte[] body = payload.toString().getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII names
            // still match the declared Content-Length.
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }

            int code = conn.getResponseCode();
            // For non-2xx codes the error stream can be null, in which case the body falls back to
            // "".
            InputStream is = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            String responseBody = is == null ? "" : readFully(is);

            if (code < 200 || code >= 300) {
                // The server's body becomes the error message; if it is empty, the message is
                // built from the code, e.g. "HTTP 503".
                String msg = responseBody.isEmpty() ? ("HTTP " + code) : responseBody;
                return Result.fail(msg);
            }

            String licence = parseLicence(responseBody);
            if (licence.isEmpty()) {
                // Tells an empty reply apart from a reply that holds no recognisable token.
                return Result.fail(responseBody.isEmpty() ? "No response" : "No licence token in response");
            }

            // The return value is discarded; both store calls run before the profile merge and the
            // licence save below.
            AccountStore.deviceId(context);
            AccountStore.ensureInstallEpoch(context);

            AccountProfile merged = AccountStore.load(context);
            // The submitted email fills in only a stored profile that has none; the save keeps the
            // current registration state.
            if (merged.email.isEmpty() && profile.email != null && !profile.email.isEmpty()) {
                merged.email = profile.email;
                AccountStore.save(context, merged, AccountStore.isRegistered(context));
            }

            // This verification, not the HTTP status, decides ok; a rejection message carries the
            // reason's enum name after "Token rejected: ".
            LicenceChecker.Result verify = AccountStore.trySaveLicence(context, licence);
            if (!verify.valid) {
                return Result.failVerify("Token rejected: " + verify.reason.name(), verify);
            }
            return Result.ok(licence, verify);
        } catch (Exception e) {
            String msg = e.getMessage();
            return Result.fail(msg != null && !msg.trim().isEmpty() ? msg : "No response");
        } finally {
            // Runs on every path, so the connection is released after success, failure or an
            // exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Accepts JSON with a licence/token field, or a raw token string (trimmed).
     */
    @NonNull
    private static String parseLicence(@Nullable String body) {
        if (body == null) {
            return "";
        }
        String trimmed = body.trim();
        // Bodies starting with "<" are taken as markup pages and yield no token.
        if (trimmed.isEmpty() || trimmed.startsWith("<")) {
            return "";
        }
        try {
            if (trimmed.startsWith("{")) {
                JSONObject json = new JSONObject(trimmed);
                // Keys are tried in this order and the first non-blank value wins, e.g.
                // {"licence":"","token":"abc"} gives "abc".
                String t = firstNonEmpty(
                        json.optString("licence", null),
                        json.optString("license", null),
                        json.optString("licenceKey", null),
                        json.optString("licenseKey", null),
                        json.optString("key", null),
                        json.optString("token", null)
                );
                if (!t.isEmpty()) {
                    return t;
                }
                // Consulted only when no top-level key matched; it checks a shorter key list, with
                // "token" before "key".
                if (json.has("data") && json.get("data") instanceof JSONObject) {
                    JSONObject data = json.getJSONObject("data");
                    return firstNonEmpty(
                            data.optString("licence", null),
                            data.optString("license", null),
                            data.optString("token", null),
                            data.optString("key", null)
                    );
                }
                // A parsed object with no matching key yields "", never the raw text.
                return "";
            }
        } catch (Exception ignored) {
        }
        // Reached for bodies not starting with "{" or when JSON parsing threw; e.g. "abc.def" is
        // accepted whole, while "Invalid request" is rejected because of its space.
        if (!trimmed.contains(" ") && trimmed.length() <= MAX_TOKEN_CHARS) {
            return trimmed;
        }
        return "";
    }

    @NonNull
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (value != null) {
                String trimmed = value.trim();
                // Values spelled "null" in any case count as missing, which covers a JSON null
                // that optString turns into the text "null".
                if (!trimmed.isEmpty() && !"null".equalsIgnoreCase(trimmed)) {
                    return trimmed;
                }
            }
        }
        return "";
    }

    @NonNull
    private static String readFully(@NonNull InputStream is) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is rejoined with '\n' whatever the original line ending was, and the
                // final trim drops the trailing newline.
                sb.append(line).append('\n');
            }
        }
        return sb.toString().trim();
    }

    /**
     * Immutable result of one post; the factory methods turn a null message or licence into "",
     * and only failVerify carries a failure together with a verification result.
     */
    private static final class Result {
        final boolean ok;
        final @NonNull String licenceOrMessage;
        final @Nullable LicenceChecker.Result verify;

        private Result(boolean ok, @NonNull String licenceOrMessage, @Nullable LicenceChecker.Result verify) {
            this.ok = ok;
            this.licenceOrMessage = licenceOrMessage;
            this.verify = verify;
        }

        static Result ok(@Nullable String licence, @Nullable LicenceChecker.Result verify) {
            return new Result(true, licence == null ? "" : licence, verify);
        }

        static Result fail(@Nullable String message) {
            return new Result(false, message == null ? "" : message, null);
        }

        static Result failVerify(@Nullable String message, @Nullable LicenceChecker.Result verify) {
            return new Result(false, message == null ? "" : message, verify);
        }
    }
}
