package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Persists the local account, the activation licence and the one-time device id. */
public final class AccountStore {

    /**
     * Changing the file name or any key orphans data already stored on devices.
     */
    private static final String PREFS = "prowineflow_account";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PHONE_DIAL = "phone_dial";
    private static final String KEY_FUNCTION = "job_function";
    private static final String KEY_STREET = "street";
    private static final String KEY_SUBURB = "suburb";
    private static final String KEY_POSTCODE = "postcode";
    private static final String KEY_REGION = "region";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LICENCE = "licence";
    private static final String KEY_DEVICE_ID = "device_id";
    /** Epoch (ms) when the trial clock was started. */
    private static final String KEY_INSTALL_EPOCH_MS = "install_epoch_ms";

    /** True while the licence key is still pending. */
    private static final String KEY_LICENCE_PENDING = "licence_pending";

    /** E-mail address the stored licence was last validated for. */
    private static final String KEY_LAST_SYNCED_EMAIL = "last_synced_email";

    private AccountStore() {}

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    /** Account completed but licence key still pending. */
    public static boolean isLicencePending(Context context) {
        return prefs(context).getBoolean(KEY_LICENCE_PENDING, false);
    }

    public static void setLicencePending(Context context, boolean pending) {
        prefs(context).edit().putBoolean(KEY_LICENCE_PENDING, pending).apply();
    }

    /** E-mail the current licence was last synced for (empty when it never was). */
    public static String getLastSyncedEmail(Context context) {
        return prefs(context).getString(KEY_LAST_SYNCED_EMAIL, "");
    }

    public static void setLastSyncedEmail(Context context, String email) {
        prefs(context).edit().putString(KEY_LAST_SYNCED_EMAIL, email == null ? "" : email.trim()).apply();
    }

    public static AccountProfile load(Context context) {
        SharedPreferences p = prefs(context);
        AccountProfile a = new AccountProfile();
        a.firstName = p.getString(KEY_FIRST_NAME, "");
        a.lastName = p.getString(KEY_LAST_NAME, "");
        a.email = p.getString(KEY_EMAIL, "");
        a.phoneDialCode = p.getString(KEY_PHONE_DIAL, "");
        a.phone = p.getString(KEY_PHONE, "");
        a.jobFunction = p.getString(KEY_FUNCTION, "");
        a.street = p.getString(KEY_STREET, "");
        a.suburb = p.getString(KEY_SUBURB, "");
        a.postCode = p.getString(KEY_POSTCODE, "");
        a.region = p.getString(KEY_REGION, "");
        a.country = p.getString(KEY_COUNTRY, "");
        a.licence = p.getString(KEY_LICENCE, "");
        return a;
    }

    /**
     * Saves the account profile; optionally marks it registered. The trial clock is started here
     * if it wasn't already, and a stable device id is generated once.
     */
    public static void save(Context context, AccountProfile profile, boolean markRegistered) {
        ensureInstallEpoch(context);
        // Called only for its side effect: the device id is created and stored before the account
        // is saved.
        deviceId(context);
        SharedPreferences.Editor e = prefs(context).edit()
                .putString(KEY_FIRST_NAME, safe(profile.firstName))
                .putString(KEY_LAST_NAME, safe(profile.lastName))
                .putString(KEY_EMAIL, safe(profile.email))
                .putString(KEY_PHONE_DIAL, safe(profile.phoneDialCode))
                .putString(KEY_PHONE, safe(profile.phone))
                .putString(KEY_FUNCTION, safe(profile.jobFunction))
                .putString(KEY_STREET, safe(profile.street))
                .putString(KEY_SUBURB, safe(profile.suburb))
                .putString(KEY_POSTCODE, safe(profile.postCode))
                .putString(KEY_REGION, safe(profile.region))
                .putString(KEY_COUNTRY, safe(profile.country))
                .putString(KEY_LICENCE, safe(profile.licence));
        // Registration is only ever set here, never cleared, so a later save with false keeps an
        // earlier registration.
        if (markRegistered) e.putBoolean(KEY_REGISTERED, true);
        e.apply();
    }

    public static void saveLicence(Context context, String licence) {
        prefs(context).edit().putString(KEY_LICENCE, safe(licence)).apply();
    }

    /**
     * Verifies {@code token} against the current device id + registered e-mail before storing it:
     * a valid token is saved; anything else leaves the stored licence untouched and explains why
     * through the returned result.
     */
    public static LicenceChecker.Result trySaveLicence(Context context, String token) {
        // The token is checked against the stored email, not any unsaved form value, so the
        // account must be saved first.
        String email = load(context).email;
        LicenceChecker.Result result =
                LicenceChecker.verify(token, deviceId(context), email);
        // The licence, the pending flag and the synced email change only on success; a rejected
        // token leaves all three as they were.
        if (result.valid) {
            saveLicence(context, token.trim());
            setLicencePending(context, false);
            if (!email.isEmpty()) setLastSyncedEmail(context, email);
        }
        return result;
    }

    /** One-time, durable identity for this install. */
    public static String deviceId(Context context) {
        SharedPreferences p = prefs(context);
        String existing = p.getString(KEY_DEVICE_ID, null);
        // Once stored, the id never changes, even if ANDROID_ID later differs.
        if (existing != null && !existing.trim().isEmpty()) return existing.trim();
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Known-buggy constant shared by some devices → fall back to a random token.
        String id = (androidId == null || androidId.trim().isEmpty()
                || "9774d56d682e549c".equals(androidId))
                ? UUID.randomUUID().toString()
                : androidId.trim();
        // apply() writes asynchronously, but the in-memory prefs already hold the id, so an
        // immediate second call returns the same value.
        p.edit().putString(KEY_DEVICE_ID, id).apply();
        return id;
    }

    /** Starts the trial clock on first call (idempotent). */
    public static void ensureInstallEpoch(Context context) {
        SharedPreferences p = prefs(context);
        // contains() rather than a value check keeps the first stamp even if it were 0.
        if (p.contains(KEY_INSTALL_EPOCH_MS)) return;
        p.edit().putLong(KEY_INSTALL_EPOCH_MS, System.currentTimeMillis()).apply();
    }

    /** Epoch (ms) the trial started (stamped now if it never was). */
    public static long installEpochMs(Context context) {
        ensureInstallEpoch(context);
        // The default here is never used in practice, because ensureInstallEpoch has just stored a
        // value.
        return prefs(context).getLong(KEY_INSTALL_EPOCH_MS, System.currentTimeMillis());
    }

    /** Epoch (ms) the evaluation ends (start + trial length). */
    public static long trialEndsAtMs(Context context, int trialDays) {
        // Negative trial lengths clamp to 0; a 30-day trial adds 2,592,000,000 ms.
        return installEpochMs(context) + TimeUnit.DAYS.toMillis(Math.max(0, trialDays));
    }

    /** Human-facing application name from the app's string resources. */
    public static String applicationName(Context context) {
        return context.getString(R.string.app_name);
    }

    /** Application version name; "" when it can't be read. */
    public static String applicationVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    private static String safe(String value) {
        // Null is stored as "" and surrounding whitespace is dropped.
        return value == null ? "" : value.trim();
    }
}
