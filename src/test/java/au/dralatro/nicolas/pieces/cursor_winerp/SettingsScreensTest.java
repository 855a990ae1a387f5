/*
 * Robolectric tests of the two Settings screens: choosing a language, and hiding modules from the
 * home grid. The language test clicks a radio button, checks both the stored tag and the AppCompat
 * application locales, then copies that locale into Robolectric's qualifiers so that screens
 * launched afterwards resolve their strings in it, and finally switches back to the system option.
 * The Views tests flip switches in the module list, then read the home grid of MainActivity after
 * saving a profile, so each hidden module drops out of the titles. Every screen is started through
 * TestSupport.launch, which settles the main looper before returning.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.data.WineFlowRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountProfile;
import au.dralatro.nicolas.pieces.cursor_winerp.licence.AccountStore;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.GrowerListActivity;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardActivity;

import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Language and Views, the two screens of the Settings submenu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void choosingALanguageStoresAndAppliesIt() {
        LanguageActivity a = TestSupport.launch(LanguageActivity.class);
        RadioGroup group = a.findViewById(R.id.languageGroup);
        // Seven options: the system option at index 0, then the named languages, with French at
        // index 1.
        assertEquals(7, group.getChildCount());
        RadioButton system = (RadioButton) group.getChildAt(0);
        assertEquals(a.getString(R.string.language_system), system.getText().toString());
        // With nothing stored yet, the system option starts checked.
        assertTrue(system.isChecked());
        RadioButton french = (RadioButton) group.getChildAt(1);
        assertEquals("français", french.getText().toString());
        // The English strings are read before any switch so that they can serve as the reference
        // for both directions of the change.
        String englishTitle = a.getString(R.string.module_vineyard);
        String englishEmpty = a.getString(R.string.empty_search);
        // The finally block puts the stored tag back on the system setting and the qualifiers back
        // on en-rUS, even when an assertion fails part way.
        try {
            french.performClick();
            // One click both stores the tag and sets the application locale list, which then reads
            // back as "fr".
            assertEquals(AppPreferences.LANG_FR, AppPreferences.getLanguageTag(a));
            assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
            // A fresh instance of the screen reads the stored tag, so the French button must
            // already be checked there.
            RadioGroup reopened = TestSupport.launch(LanguageActivity.class).findViewById(R.id.languageGroup);
            assertTrue(((RadioButton) reopened.getChildAt(1)).isChecked());

            // Setting the AppCompat locale alone leaves Robolectric's resources unchanged;
            // applyAppLocale makes newly launched screens pick it up.
            applyAppLocale();
            String hubTitle = hubTitle();
            assertNotEquals(englishTitle, hubTitle);
            // The expected title comes from a context forced to French, so the test does not
            // hard-code the translation.
            assertEquals(frenchContext(a).getString(R.string.module_vineyard), hubTitle);
            // The grower search's empty-list message must change along with the hub title.
            assertNotEquals(englishEmpty, emptyListText());

            ((RadioButton) reopened.getChildAt(0)).performClick();
            // After the system option is chosen the locale list is empty, so applyAppLocale falls
            // back to en-rUS and the English strings return.
            applyAppLocale();
            assertEquals(englishTitle, hubTitle());
            assertEquals(englishEmpty, emptyListText());
        } finally {
            AppPreferences.setLanguageTag(a, AppPreferences.LANG_SYSTEM);
            applyAppLocale();
        }
    }

    /** What the system does with a per-app language: the screens it starts get that locale. */
    private static void applyAppLocale() {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        // An empty list gives the full qualifier string "en-rUS"; otherwise the leading "+"
        // changes only the language on top of the current qualifiers, so a list of "fr" gives
        // "+fr".
        RuntimeEnvironment.setQualifiers(locales.isEmpty() ? "en-rUS" : "+" + locales.get(0).getLanguage());
    }

    private static Context frenchContext(Context c) {
        // A copy of the configuration is changed, so the activity's own configuration stays as it
        // was.
        Configuration fr = new Configuration(c.getResources().getConfiguration());
        fr.setLocale(Locale.FRENCH);
        return c.createConfigurationContext(fr);
    }

    private static String hubTitle() {
        VineyardActivity hub = TestSupport.launch(VineyardActivity.class);
        // The title TextView is looked up inside the toolbar view rather than in the activity.
        return TestSupport.text(hub.findViewById(R.id.toolbar), R.id.toolbarTitle);
    }

    private static String emptyListText() {
        GrowerListActivity list = TestSupport.launch(GrowerListActivity.class);
        // The query matches no grower, so the list shows its empty view and the message can be
        // read.
        TestSupport.type(list, R.id.searchInput, "zzz-no-such-grower");
        return TestSupport.text(list.getWindow().getDecorView(), R.id.emptyView);
    }

    @Test
    public void hidingAModuleRemovesItFromTheHomeList() {
        ViewsActivity a = TestSupport.launch(ViewsActivity.class);
        // All modules start visible, so the first switch is on before the click.
        MaterialSwitch first = moduleSwitch(a, 0);
        assertTrue(first.isChecked());
        first.performClick();
        // Switch position 0 is taken to be the first entry of WineFlowRepository.modules(); the
        // assertions depend on both lists using the same order.
        WineModule.Id hidden = WineFlowRepository.modules().get(0).id;
        assertFalse(AppPreferences.isModuleVisible(a, hidden));
        List<String> home = home(a);
        // Hiding one module leaves one title fewer on the home grid.
        assertEquals(WineFlowRepository.modules().size() - 1, home.size());
        assertFalse(home.contains(a.getString(WineFlowRepository.modules().get(0).titleRes)));
    }

    @Test
    public void hidingTheLastVisibleModuleIsRefused() {
        ViewsActivity a = TestSupport.launch(ViewsActivity.class);
        int last = WineFlowRepository.modules().size() - 1;
        // Turns off every switch but the last, leaving exactly one module visible.
        for (int i = 0; i < last; i++) {
            moduleSwitch(a, i).performClick();
        }
        MaterialSwitch remaining = moduleSwitch(a, last);
        // Turning off the last visible module is refused: the switch stays on and a toast explains
        // why.
        remaining.performClick();
        assertTrue(remaining.isChecked());
        assertEquals(a.getString(R.string.views_keep_one), ShadowToast.getTextOfLatestToast());
        // The home grid then holds only the one module that is still visible.
        assertEquals(List.of(a.getString(WineFlowRepository.modules().get(last).titleRes)), home(a));
    }

    private static MaterialSwitch moduleSwitch(ViewsActivity a, int position) {
        // TestSupport.row lays out the list first, because a row's switch exists only once its
        // view holder has been bound.
        RecyclerView recycler = a.findViewById(R.id.viewsRecycler);
        return TestSupport.row(recycler, position).findViewById(R.id.moduleSwitch);
    }

    /** The titles of the modules that the home grid shows to a registered user. */
    private static List<String> home(Context c) {
        // A profile with an email and a country is saved before MainActivity starts, so that the
        // grid is read as a registered user sees it.
        AccountProfile p = new AccountProfile();
        p.email = "views@example.com";
        p.country = "Australia";
        AccountStore.save(c, p, true);
        MainActivity main = TestSupport.launch(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.modulesRecycler);
        List<String> out = new ArrayList<>();
        // Loops over the adapter's item count rather than the attached children; row lays each
        // position out before its title is read.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.add(TestSupport.text(TestSupport.row(grid, i), R.id.moduleTitle));
        }
        return out;
    }
}
