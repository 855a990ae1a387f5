package au.dralatro.nicolas.pieces.cursor_winerp;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.drain;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.batch.BatchActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.blending.BlendActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.cellar.CellarActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.crushing.CrushingActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.dashboards.DashboardActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin.TwinActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.harvest.HarvestActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.inventory.InventoryActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.lab.LabActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountProfile;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceAccess;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.LicenceClient;
import au.dralatro.nicolas.pieces.cursor_winerp.packaging.PackagingActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.traceability.TraceActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.update.AppUpdateChecker;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ParcelEditActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Saves a complete profile directly, so later launches of MainActivity skip registration.
     */
    private void register() {
        AccountProfile p = new AccountProfile();
        p.firstName = "Robin";
        p.email = "robin@example.com";
        p.country = "Australia";
        AccountStore.save(ctx, p, true);
    }

    private void endTrial() {
        // Backdates the install time by TRIAL_DAYS + 1 days (e.g. 31 days ago if TRIAL_DAYS were
        // 30), so the trial counts as over. commit() writes at once, before the next launch reads
        // it.
        ctx.getSharedPreferences("prowineflow_account", Context.MODE_PRIVATE).edit()
                .putLong("install_epoch_ms", System.currentTimeMillis()
                        - TimeUnit.DAYS.toMillis(LicenceAccess.TRIAL_DAYS + 1)).commit();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void freshInstallShowsRegistration() {
        MainActivity main = launch(MainActivity.class);
        // On a fresh install MainActivity closes at once and hands over to registration.
        assertTrue(main.isFinishing());
        assertEquals(RegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registrationRefusesMistakesThenStartsTheTrial() {
        RegistrationActivity reg = launch(RegistrationActivity.class);
        type(reg, R.id.inputFirstName, "Robin");
        // Errors come one at a time, from the first check that fails: malformed email, then an
        // unknown country, then terms not accepted.
        type(reg, R.id.inputEmail, "robin-at-example");
        type(reg, R.id.inputCountry, "Australia");
        click(reg, R.id.btnSubmit);
        assertEquals(ctx.getString(R.string.account_email_required_error), toast());

        type(reg, R.id.inputEmail, "robin@example.com");
        type(reg, R.id.inputCountry, "Atlantis");
        click(reg, R.id.btnSubmit);
        assertEquals(ctx.getString(R.string.account_country_required_error), toast());

        type(reg, R.id.inputCountry, "Australia");
        click(reg, R.id.btnSubmit);
        assertEquals(ctx.getString(R.string.registration_cgv_required), toast());
        // Nothing is stored while any check fails.
        assertFalse(AccountStore.isRegistered(ctx));

        // Tapping the label opens the terms screen; acceptance comes only from ticking the
        // checkbox.
        click(reg, R.id.cgvLabel);
        assertEquals(CgvActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((CheckBox) reg.findViewById(R.id.checkCgv)).setChecked(true);
        click(reg, R.id.btnSubmit);
        assertEquals(ctx.getString(R.string.registration_thank_you), toast());
        assertTrue(reg.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity main = launch(MainActivity.class);
        assertFalse(main.isFinishing());
        LicenceAccess.Status status = LicenceAccess.evaluate(ctx);
        assertEquals(LicenceAccess.State.TRIAL, status.state);
        // Right after registering, the whole trial is left.
        assertEquals(LicenceAccess.TRIAL_DAYS, status.trialDaysLeft);
        assertEquals("robin@example.com", AccountStore.load(ctx).email);
    }

    @Test
    public void trialOverShowsTheBlockedScreenAndItsButtonsWork() {
        register();
        endTrial();
        launch(MainActivity.class);
        assertEquals(LicenceBlockedActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Built by hand to keep the controller for the pause and resume at the end.
        ActivityController<LicenceBlockedActivity> controller =
                Robolectric.buildActivity(LicenceBlockedActivity.class).setup();
        LicenceBlockedActivity blocked = controller.get();
        assertEquals(ctx.getString(R.string.licence_blocked_missing),
                ((TextView) blocked.findViewById(R.id.licenceBlockedMessage)).getText().toString());
        click(blocked, R.id.btnOpenAccount);
        assertEquals(MyAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        float density = blocked.getResources().getDisplayMetrics().density;
        // The root must keep at least 24 dp of side padding, e.g. 48 px at density 2.
        assertTrue(blocked.findViewById(R.id.licenceBlockedRoot).getPaddingLeft() >= 24 * density);
        Process server = TestSupport.startStandIn("LicenceServer");
        try {
            click(blocked, R.id.btnRetryLicence);
            drain(LicenceClient.class);
        } finally {
            server.destroy();
        }
        // Only the message prefix is compared, built with an empty detail, because the server's
        // detail text varies.
        assertTrue(toast().startsWith(ctx.getString(R.string.account_licence_server_error, "")));
        assertFalse(blocked.isFinishing());

        // Moving the install time to now restarts the trial. The resume re-checks access, closes
        // the blocked screen and goes back to MainActivity.
        ctx.getSharedPreferences("prowineflow_account", Context.MODE_PRIVATE).edit()
                .putLong("install_epoch_ms", System.currentTimeMillis()).commit();
        controller.pause().resume();
        assertTrue(blocked.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeTilesAndMenuEntriesOpenTheirScreens() {
        register();
        MainActivity main = launch(MainActivity.class);
        // This order must match both the home grid and the module entries of the menu.
        List<Class<?>> modules = Arrays.asList(VineyardActivity.class, HarvestActivity.class,
                CrushingActivity.class, BatchActivity.class, CellarActivity.class, LabActivity.class,
                BlendActivity.class, PackagingActivity.class, InventoryActivity.class,
                TraceActivity.class, DashboardActivity.class, TwinActivity.class);
        RecyclerView grid = main.findViewById(R.id.modulesRecycler);
        assertEquals(modules.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < modules.size(); i++) {
            TestSupport.row(grid, i).performClick();
            assertEquals(modules.get(i).getName(), nextStarted().getComponent().getClassName());
        }

        click(main, R.id.menuButton);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        List<String> opened = new ArrayList<>();
        // Clicks every leaf, going depth first into submenus, and records the screen each one
        // opens.
        clickLeaves(popup, popup.getMenu(), opened);
        // Menu order: the account entries, then the modules in grid order, then the contact
        // entries and About.
        List<String> expected = new ArrayList<>(Arrays.asList(MyAccountActivity.class.getName(),
                MyDataActivity.class.getName(), LanguageActivity.class.getName(),
                ViewsActivity.class.getName()));
        for (Class<?> m : modules) expected.add(m.getName());
        expected.addAll(Arrays.asList(SupportActivity.class.getName(), FeedbackActivity.class.getName(),
                DonationsActivity.class.getName(), AboutActivity.class.getName()));
        assertEquals(expected, opened);
    }

    @Test
    public void todayStripShowsTheDatabaseFiguresAndAnAddedParcel() {
        register();
        // Waits for the seed data so the database counts read below match what the strip shows.
        TestSupport.awaitSeed();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        List<String> strip = strip(home.get());
        int batches = TestSupport.inDb(db -> db.wineBatchDao().count());
        int parcels = TestSupport.inDb(db -> db.parcelDao().count());
        // Slots 0 and 5 hold the batch and parcel counts. Slot 1 is a percentage such as "75%",
        // and slot 3 a thousands figure such as "12.5k".
        assertEquals(String.valueOf(batches), strip.get(0));
        assertTrue(strip.get(1).matches("\\d+%"));
        assertTrue(strip.get(3).matches("\\d+\\.\\dk"));
        assertEquals(String.valueOf(parcels), strip.get(5));

        ParcelEditActivity form = launch(ParcelEditActivity.class);
        type(form, R.id.inputName, "Home Strip Parcel");
        click(form, R.id.btnSave);
        TestSupport.await(form::isFinishing);
        // The resume reloads the strip, which must then count the new parcel.
        home.pause().resume();
        TestSupport.settle();
        assertEquals(String.valueOf(parcels + 1), strip(home.get()).get(5));
    }

    /** The values of the Today strip, bound as the strip binds them. */
    private static List<String> strip(MainActivity main) {
        RecyclerView recycler = main.findViewById(R.id.kpiRecycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, i);
            values.add(TestSupport.text(holder.itemView, R.id.kpiValue));
        }
        return values;
    }

    private void clickLeaves(PopupMenu popup, Menu menu, List<String> opened) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                clickLeaves(popup, item.getSubMenu(), opened);
            } else {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                // Each leaf must start exactly one screen; its class is recorded in menu order.
                opened.add(nextStarted().getComponent().getClassName());
            }
        }
    }

    @Test
    public void myAccountSavesAndTheStandInRefusesTheLicence() {
        register();
        Process server = TestSupport.startStandIn("LicenceServer");
        try {
            MyAccountActivity account = launch(MyAccountActivity.class);
            type(account, R.id.inputFirstName, "Robyn");
            click(account, R.id.btnSave);
            drain(LicenceClient.class);
            assertEquals("Robyn", AccountStore.load(ctx).firstName);

            // Clears the pending flag, so the request below has to set it again.
            AccountStore.setLicencePending(ctx, false);
            click(account, R.id.btnRequestLicence);
            drain(LicenceClient.class);
            assertTrue(toast().startsWith(ctx.getString(R.string.account_licence_server_error, "")));
            // A refused request leaves the licence pending and empty.
            assertTrue(AccountStore.isLicencePending(ctx));
            assertEquals("", AccountStore.load(ctx).licence);
        } finally {
            server.destroy();
        }
    }

    @Test
    public void updateDialogOffersANewerVersionUntilItIsHidden() throws Exception {
        register();
        Path manifest = Paths.get("target", "update-test.json");
        // Version code 2 is offered as newer, so the dialog must appear.
        Files.writeString(manifest, "{\"versionCode\":2,\"versionName\":\"1.1\",\"url\":\"https://example.com/app\"}");
        Process server = TestSupport.startStandIn("UpdateServer", manifest.toString());
        try {
            launch(MainActivity.class);
            drain(AppUpdateChecker.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((CheckBox) dialog.findViewById(R.id.updateHideCheckbox)).setChecked(true);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.settle();
            assertEquals(2, AppPreferences.getSkippedUpdateVersion(ctx));

            // Clears the last dialog, so a null below means no new dialog was shown.
            ShadowDialog.reset();
            launch(MainActivity.class);
            drain(AppUpdateChecker.class);
            // The skipped version 2 is not offered again.
            assertNull(ShadowDialog.getLatestDialog());

            // Version 1 without a name is not newer, so no dialog shows either.
            Files.writeString(manifest, "{\"versionCode\":1,\"url\":\"https://example.com/app\"}");
            launch(MainActivity.class);
            drain(AppUpdateChecker.class);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            server.destroy();
        }
    }
}
