/*
 * Verifies a licence token of the form payload.signature, where both halves are base64url text and
 * the signature is Ed25519 over the payload's encoded text. verify() runs format, signature,
 * payload, device, email and expiry checks in that order and reports the first failure as a
 * Reason, so an unsigned token never reaches the JSON or date checks. Expiry is counted to the
 * last millisecond of the expiration day in UTC.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;

public final class LicenceChecker {

    public enum Reason {
        OK,
        EMPTY,
        BAD_FORMAT,
        BAD_SIGNATURE,
        BAD_PAYLOAD,
        DEVICE_MISMATCH,
        EMAIL_MISMATCH,
        EXPIRED
    }

    /**
     * Outcome of verify(). Failures built by fail() carry an empty email and device, a null date
     * and epoch 0, while an EXPIRED result still carries the licence's own fields.
     */
    public static final class Result {
        public final boolean valid;
        public final Reason reason;
        public final String email;
        public final String deviceId;
        /** Display / payload date (YYYY-MM-DD when derivable from epoch). */
        public final String expirationDate;
        /** Expiration as UTC epoch ms (end of that calendar day). */
        public final long expirationEpochMs;

        private Result(boolean valid, Reason reason, String email, String deviceId,
                       String expirationDate, long expirationEpochMs) {
            this.valid = valid;
            this.reason = reason;
            this.email = email;
            this.deviceId = deviceId;
            this.expirationDate = expirationDate;
            this.expirationEpochMs = expirationEpochMs;
        }

        static Result fail(Reason r) {
            return new Result(false, r, "", "", null, 0L);
        }

        static Result ok(String email, String deviceId, String expirationDate,
                         long expirationEpochMs) {
            return new Result(true, Reason.OK, email, deviceId, expirationDate, expirationEpochMs);
        }
    }

    private LicenceChecker() {}

    public static Result verify(String token, String currentDeviceId, String expectedEmail) {
        if (token == null || token.trim().isEmpty()) {
            return Result.fail(Reason.EMPTY);
        }
        String t = token.trim();
        int dot = t.indexOf('.');
        // Requires exactly one dot with text on both sides, so "abc.", ".abc" and "a.b.c" all
        // fail.
        if (dot <= 0 || dot >= t.length() - 1 || t.indexOf('.', dot + 1) >= 0) {
            return Result.fail(Reason.BAD_FORMAT);
        }
        String payloadB64 = t.substring(0, dot);
        String sigB64 = t.substring(dot + 1);

        byte[] payloadBytes;
        byte[] sig;
        try {
            payloadBytes = b64UrlDecode(payloadB64);
            sig = b64UrlDecode(sigB64);
        } catch (IllegalArgumentException | IllegalStateException e) {
            return Result.fail(Reason.BAD_FORMAT);
        }
        // Ed25519 signatures are always 64 bytes, so any other length is rejected before the key
        // is used.
        if (payloadBytes.length == 0 || sig.length != 64) {
            return Result.fail(Reason.BAD_FORMAT);
        }

        // The signature covers the base64url payload text as received, not the decoded bytes, so
        // re-encoding the payload would break verification.
        byte[] msg = payloadB64.getBytes(StandardCharsets.UTF_8);
        if (!verifyEd25519(msg, sig)) {
            return Result.fail(Reason.BAD_SIGNATURE);
        }

        JSONObject p;
        try {
            p = new JSONObject(new String(payloadBytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return Result.fail(Reason.BAD_PAYLOAD);
        }

        // Each field accepts several key spellings and takes the first one that is present, not
        // blank and not the text null.
        String licDeviceId = firstNonEmpty(
                p.optString("device_id", null),
                p.optString("deviceId", null));
        String licEmail = firstNonEmpty(
                p.optString("email", null),
                p.optString("Email", null));
        String expRaw = firstNonEmpty(
                p.optString("expiration", null),
                p.optString("date_expiration", null),
                p.optString("exp", null));

        if (licDeviceId.isEmpty() || expRaw.isEmpty()) {
            return Result.fail(Reason.BAD_PAYLOAD);
        }

        // A missing current device id fails as a mismatch, so a licence never validates without
        // one.
        String device = currentDeviceId != null ? currentDeviceId.trim() : "";
        if (device.isEmpty() || !licDeviceId.equals(device)) {
            return Result.fail(Reason.DEVICE_MISMATCH);
        }

        // Email is checked only when the caller supplies one; both sides are then trimmed and
        // compared ignoring case.
        if (expectedEmail != null && !expectedEmail.trim().isEmpty()) {
            if (licEmail.isEmpty() || !licEmail.trim().equalsIgnoreCase(expectedEmail.trim())) {
                return Result.fail(Reason.EMAIL_MISMATCH);
            }
        }

        long expEpochMs;
        String expDisplay;
        try {
            ParsedExpiration pe = parseExpiration(expRaw);
            expEpochMs = pe.endOfDayUtcMs;
            expDisplay = pe.displayDate;
        } catch (ParseException e) {
            return Result.fail(Reason.BAD_PAYLOAD);
        }

        long now = System.currentTimeMillis();
        // An expired licence still returns its email, device and date so the caller can show them.
        if (now > expEpochMs) {
            return new Result(false, Reason.EXPIRED, licEmail, licDeviceId, expDisplay, expEpochMs);
        }
        return Result.ok(licEmail, licDeviceId, expDisplay, expEpochMs);
    }

    /**
     * Any runtime error while building the key or verifying counts as a failed signature.
     */
    private static boolean verifyEd25519(byte[] message, byte[] sig) {
        try {
            Ed25519PublicKeyParameters params =
                    new Ed25519PublicKeyParameters(LicenceKeys.ED25519_PUBLIC_KEY, 0);
            Ed25519Signer verifier = new Ed25519Signer();
            verifier.init(false, params);
            verifier.update(message, 0, message.length);
            return verifier.verifySignature(sig);
        } catch (RuntimeException ex) {
            return false;
        }
    }

    private static byte[] b64UrlDecode(String str) {
        // Turns base64url into standard base64 and restores the padding: an 86-character input has
        // 86 % 4 = 2, so pad = 2 and two = signs are added.
        String s = str.replace('-', '+').replace('_', '/');
        int pad = (4 - (s.length() % 4)) % 4;
        if (pad > 0) {
            StringBuilder sb = new StringBuilder(s);
            for (int i = 0; i < pad; i++) {
                sb.append('=');
            }
            s = sb.toString();
        }
        return Base64.decode(s);
    }

    private static final class ParsedExpiration {
        final String displayDate;
        final long endOfDayUtcMs;

        ParsedExpiration(String displayDate, long endOfDayUtcMs) {
            this.displayDate = displayDate;
            this.endOfDayUtcMs = endOfDayUtcMs;
        }
    }

    private static ParsedExpiration parseExpiration(String raw) throws ParseException {
        String s = raw.trim();
        // Nine to thirteen digits are read as an epoch. Values up to 1,000,000,000,000 are taken
        // as seconds and scaled to milliseconds, so 1700000000 becomes 1700000000000, while larger
        // values are already milliseconds.
        if (s.matches("^\\d{9,13}$")) {
            long epoch = Long.parseLong(s);
            if (epoch <= 1_000_000_000_000L) {
                epoch *= 1000L;
            }
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis(epoch);
            String display = formatUtcDate(cal);
            return new ParsedExpiration(display, endOfUtcDay(cal));
        }
        // Anything else keeps only its first 10 characters, so a timestamp shaped
        // yyyy-MM-ddTHH:mm:ssZ is read by its date part. Strict parsing rejects impossible values
        // such as month 13.
        if (s.length() >= 10) {
            s = s.substring(0, 10);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf.setLenient(false);
        Date d = sdf.parse(s);
        if (d == null) {
            throw new ParseException("bad date", 0);
        }
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(d);
        // The display string here is the trimmed input's date part, whereas for an epoch it is
        // re-formatted from the UTC calendar.
        return new ParsedExpiration(s, endOfUtcDay(cal));
    }

    /**
     * Works on a clone so the caller's calendar is left untouched, and moves to 23:59:59.999 of
     * the same UTC day.
     */
    private static long endOfUtcDay(Calendar dayUtc) {
        Calendar end = (Calendar) dayUtc.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        return end.getTimeInMillis();
    }

    private static String formatUtcDate(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(cal.getTime());
    }

    /**
     * Returns the first value that is non-null, not blank and not the word null in any case,
     * trimmed. When none qualifies it returns an empty string, which callers treat as missing.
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
}
