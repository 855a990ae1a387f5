/*
 * Checks how LicenceAccess.evaluate picks between the trial, missing and invalid states, using a
 * Robolectric application context. To age the trial, the tests write an install time older than
 * TRIAL_DAYS into the account preferences before evaluating. The last test also checks the reasons
 * LicenceChecker.verify gives for malformed licences.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LicenceAccessTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallIsInTrialWithThirtyDaysLeft() {
        // With no install time or licence stored yet, the state is TRIAL and the full TRIAL_DAYS
        // remain.
        LicenceAccess.Status status = LicenceAccess.evaluate(ctx);
        assertEquals(LicenceAccess.State.TRIAL, status.state);
        assertTrue(status.allowed);
        assertEquals(LicenceAccess.TRIAL_DAYS, status.trialDaysLeft);
    }

    @Test
    public void trialOverWithoutLicenceIsMissingAndBlocked() {
        // The install time is set to TRIAL_DAYS + 1 days ago, so the trial has ended by one day;
        // commit() writes at once, so evaluate reads the new value.
        long past = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(LicenceAccess.TRIAL_DAYS + 1);
        ctx.getSharedPreferences("prowineflow_account", Context.MODE_PRIVATE)
                .edit().putLong("install_epoch_ms", past).commit();
        LicenceAccess.Status status = LicenceAccess.evaluate(ctx);
        assertEquals(LicenceAccess.State.MISSING, status.state);
        assertFalse(status.allowed);
    }

    @Test
    public void emptyOrMalformedLicenceNeverCountsAsLicensed() {
        String device = AccountStore.deviceId(ctx);
        assertEquals(LicenceChecker.Reason.EMPTY, LicenceChecker.verify("", device, "a@b.au").reason);
        // A licence with no dot separator gives BAD_FORMAT.
        assertEquals(LicenceChecker.Reason.BAD_FORMAT, LicenceChecker.verify("nodot", device, "a@b.au").reason);
        // A character outside base64url must give BAD_FORMAT, not a decoder exception.
        assertEquals(LicenceChecker.Reason.BAD_FORMAT, LicenceChecker.verify("a!b.cd", device, "a@b.au").reason);

        // A malformed licence is stored and the trial is expired, so the result rests on the
        // licence alone. A stored licence that fails to verify gives INVALID, not the MISSING
        // state seen when nothing is stored.
        AccountStore.saveLicence(ctx, "a!b.cd");
        long past = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(LicenceAccess.TRIAL_DAYS + 1);
        ctx.getSharedPreferences("prowineflow_account", Context.MODE_PRIVATE)
                .edit().putLong("install_epoch_ms", past).commit();
        LicenceAccess.Status status = LicenceAccess.evaluate(ctx);
        assertEquals(LicenceAccess.State.INVALID, status.state);
        assertFalse(status.allowed);
    }
}
