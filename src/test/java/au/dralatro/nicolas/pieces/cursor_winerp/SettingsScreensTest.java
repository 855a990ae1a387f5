package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;
import au.dralatro.nicolas.pieces.cursor_winerp.data.WineFlowRepository;
import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;

import com.google.android.material.materialswitch.MaterialSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Language and Views, the two screens of the Settings submenu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void choosingALanguageStoresAndAppliesIt() {
        LanguageActivity a = TestSupport.launch(LanguageActivity.class);
        RadioGroup group = a.findViewById(R.id.languageGroup);
        assertEquals(7, group.getChildCount());
        RadioButton system = (RadioButton) group.getChildAt(0);
        assertEquals(a.getString(R.string.language_system), system.getText().toString());
        assertTrue(system.isChecked());
        RadioButton french = (RadioButton) group.getChildAt(1);
        assertEquals("français", french.getText().toString());
        try {
            french.performClick();
            assertEquals(AppPreferences.LANG_FR, AppPreferences.getLanguageTag(a));
            assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());
            RadioGroup reopened = TestSupport.launch(LanguageActivity.class).findViewById(R.id.languageGroup);
            assertTrue(((RadioButton) reopened.getChildAt(1)).isChecked());
        } finally {
            AppPreferences.setLanguageTag(a, AppPreferences.LANG_SYSTEM);
        }
    }

    @Test
    public void hidingAModuleRemovesItFromTheHomeList() {
        ViewsActivity a = TestSupport.launch(ViewsActivity.class);
        MaterialSwitch first = moduleSwitch(a, 0);
        assertTrue(first.isChecked());
        first.performClick();
        WineModule.Id hidden = WineFlowRepository.modules().get(0).id;
        assertFalse(AppPreferences.isModuleVisible(a, hidden));
        List<WineModule.Id> home = home(a);
        assertEquals(WineFlowRepository.modules().size() - 1, home.size());
        assertFalse(home.contains(hidden));
    }

    @Test
    public void hidingTheLastVisibleModuleIsRefused() {
        ViewsActivity a = TestSupport.launch(ViewsActivity.class);
        int last = WineFlowRepository.modules().size() - 1;
        for (int i = 0; i < last; i++) {
            moduleSwitch(a, i).performClick();
        }
        MaterialSwitch remaining = moduleSwitch(a, last);
        remaining.performClick();
        assertTrue(remaining.isChecked());
        assertEquals(a.getString(R.string.views_keep_one), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(WineFlowRepository.modules().get(last).id), home(a));
    }

    private static MaterialSwitch moduleSwitch(ViewsActivity a, int position) {
        RecyclerView recycler = a.findViewById(R.id.viewsRecycler);
        return TestSupport.row(recycler, position).findViewById(R.id.moduleSwitch);
    }

    /** The home grid's modules, filtered the way MainActivity filters them. */
    private static List<WineModule.Id> home(Context c) {
        List<WineModule.Id> out = new ArrayList<>();
        for (WineModule m : WineFlowRepository.modules()) {
            if (AppPreferences.isModuleVisible(c, m.id)) out.add(m.id);
        }
        return out;
    }
}
