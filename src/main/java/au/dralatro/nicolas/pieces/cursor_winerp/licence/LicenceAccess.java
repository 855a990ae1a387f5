/*
 * Decides whether the app may be used by first checking the stored signed licence against this
 * device and account, then falling back to a trial window of TRIAL_DAYS. A valid licence always
 * wins. Otherwise use is allowed until the trial ends, after which the licence's failure reason
 * picks which locked state is reported.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import android.content.Context;

public final class LicenceAccess {

    public static final int TRIAL_DAYS = 30;

    public enum State {
        LICENSED,
        TRIAL,
        EXPIRED,
        INVALID,
        MISSING
    }

    public static final class Status {
        public final State state;
        public final boolean allowed;
        public final LicenceChecker.Result check;
        public final long trialEndsAtMs;
        public final int trialDaysLeft;

        Status(State state, boolean allowed, LicenceChecker.Result check,
               long trialEndsAtMs, int trialDaysLeft) {
            this.state = state;
            this.allowed = allowed;
            this.check = check;
            this.trialEndsAtMs = trialEndsAtMs;
            this.trialDaysLeft = trialDaysLeft;
        }
    }

    private LicenceAccess() {}

    public static Status evaluate(Context ctx) {
        AccountStore.ensureInstallEpoch(ctx);
        LicenceChecker.Result paid = LicenceChecker.verify(
                AccountStore.load(ctx).licence,
                AccountStore.deviceId(ctx),
                AccountStore.load(ctx).email);
        if (paid.valid) {
            return new Status(State.LICENSED, true, paid, 0L, 0);
        }

        long trialEnds = AccountStore.trialEndsAtMs(ctx, TRIAL_DAYS);
        long now = System.currentTimeMillis();
        int daysLeft = daysLeft(now, trialEnds);
        // A running trial allows use even when a licence is present but rejected, so State.TRIAL
        // can coexist with a bad or mismatched licence, whose reason is still kept in check.
        if (now <= trialEnds) {
            return new Status(State.TRIAL, true, paid, trialEnds, daysLeft);
        }

        if (paid.reason == LicenceChecker.Reason.EXPIRED) {
            return new Status(State.EXPIRED, false, paid, trialEnds, 0);
        }
        if (paid.reason == LicenceChecker.Reason.EMPTY) {
            return new Status(State.MISSING, false, paid, trialEnds, 0);
        }
        return new Status(State.INVALID, false, paid, trialEnds, 0);
    }

    /**
     * Returns true for every state except LICENSED, because the listed conditions together name
     * each of the other states.
     */
    public static boolean needsServerRefresh(Context ctx) {
        Status st = evaluate(ctx);
        if (st.state == State.LICENSED) {
            return false;
        }
        return AccountStore.isLicencePending(ctx)
                || st.state == State.TRIAL
                || st.state == State.EXPIRED
                || st.state == State.MISSING
                || st.state == State.INVALID;
    }

    private static int daysLeft(long nowMs, long endMs) {
        if (nowMs >= endMs) {
            return 0;
        }
        long ms = endMs - nowMs;
        // Rounds up to whole days: 1 ms left gives 1, and 86,400,001 ms gives (86,400,001 +
        // 86,399,999) / 86,400,000 = 2.
        int days = (int) Math.max(1L, (ms + 86_399_999L) / 86_400_000L);
        return days;
    }
}
