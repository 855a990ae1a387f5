/*
 * Launches AboutActivity and checks its three text fields: the version reads "1.0", the device id
 * matches AccountStore.deviceId for the same activity, and the date and time field need only be
 * non-empty, since its value depends on when the test runs.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionDeviceIdAndTime() {
        AboutActivity a = TestSupport.launch(AboutActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals("1.0", TestSupport.text(root, R.id.versionTextView));
        assertEquals(AccountStore.deviceId(a), TestSupport.text(root, R.id.deviceIdTextView));
        assertFalse(TestSupport.text(root, R.id.dateTimeTextView).isEmpty());
    }
}
