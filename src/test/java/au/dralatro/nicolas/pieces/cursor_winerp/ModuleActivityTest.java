/*
 * Launches ModuleActivity once with the four extras for the laboratory module and once with none.
 * Each time it checks the header title, description and icons, and for the first launch it also
 * checks that back finishes the screen. icon reads, through Robolectric's shadow, the resource id
 * a drawable was created from, so icons are compared by id rather than by pixels.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import au.dralatro.nicolas.pieces.cursor_winerp.model.WineModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheModuleThatTheNavigatorSendsAndBackCloses() {
        // The extras of ModuleNavigator's default branch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class)
                .putExtra(ModuleActivity.EXTRA_MODULE_ID, WineModule.Id.LABORATORY.name())
                .putExtra(ModuleActivity.EXTRA_TITLE_RES, R.string.module_laboratory)
                .putExtra(ModuleActivity.EXTRA_SUBTITLE_RES, R.string.module_laboratory_desc)
                .putExtra(ModuleActivity.EXTRA_ICON_RES, R.drawable.ic_module_laboratory);
        ModuleActivity a = TestSupport.launch(ModuleActivity.class, intent);
        View root = a.getWindow().getDecorView();
        String soon = a.getString(R.string.coming_soon_detail);
        // The expected title and subtitle are literal English text, so they depend on the default
        // resource values.
        assertEquals("Laboratory", TestSupport.text(root, R.id.moduleHeaderTitle));
        // The description is the subtitle, a blank line, then the coming-soon detail.
        assertEquals("Analyses\n\n" + soon, TestSupport.text(root, R.id.moduleDescription));
        assertEquals(R.drawable.ic_module_laboratory, icon(root, R.id.moduleHeaderIcon));
        assertEquals(R.drawable.ic_module_laboratory, icon(root, R.id.modulePlaceholderIcon));
        TestSupport.click(a, R.id.btnBack);
        assertTrue(a.isFinishing());

        ModuleActivity plain = TestSupport.launch(ModuleActivity.class);
        root = plain.getWindow().getDecorView();
        assertEquals(plain.getString(R.string.app_name), TestSupport.text(root, R.id.moduleHeaderTitle));
        // Without extras the title falls back to the app name and both description parts fall back
        // to the coming-soon detail.
        assertEquals(soon + "\n\n" + soon, TestSupport.text(root, R.id.moduleDescription));
        // The placeholder falls back to the dashboards icon; the header icon is not checked here.
        assertEquals(R.drawable.ic_module_dashboards, icon(root, R.id.modulePlaceholderIcon));
    }
}
