/*
 * Tests the outline map shared by the parcel and block forms and the parcel detail, driving the
 * osmdroid MapView by taps. drawFrom opens the map from a form, taps the given points and applies.
 * It then hands the map's result Intent back to the form with Robolectric's receiveResult.
 * parcelWithOutline builds a parcel from a drawn triangle that both tests start from, and
 * deleteParcel removes it at their end. The screens are chained with helpers from VineyardSteps.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.await;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.awaitSeed;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.click;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.launch;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.nextStarted;
import static au.dralatro.nicolas.pieces.cursor_winerp.TestSupport.type;
import static au.dralatro.nicolas.pieces.cursor_winerp.vineyard.VineyardSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drawing and viewing outlines on the map, with the map's data connection off (no tiles). */
@RunWith(RobolectricTestRunner.class)
public class ParcelMapTest {

    /**
     * nanoTime makes the name unique, so a search by it finds only the rows this test made.
     */
    private final String name = "Map " + System.nanoTime();

    @Before
    public void seeded() {
        awaitSeed();
    }

    /** Opens the map from a form's draw button, and hands what Apply returns back to the form. */
    private static ParcelMapActivity drawFrom(Activity form, float[][] taps) {
        click(form, R.id.btnDrawMap);
        // The request Intent is kept because receiveResult is given the same Intent the form
        // started.
        Intent request = nextStarted();
        ParcelMapActivity map = openMap(request);
        for (float[] p : taps) {
            tap(map, p[0], p[1]);
        }
        click(map, R.id.btnApply);
        // RESULT_OK together with the map's result Intent lets the form take the outline and area
        // as if the user had come back from the map.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        return map;
    }

    /** A new parcel whose outline is a triangle tapped at the top of the map. */
    private Activity parcelWithOutline() {
        Activity form = launch(ParcelEditActivity.class);
        type(form, R.id.inputName, name);
        // Two taps at y 30 and one at y 140 make a triangle, so the area must be positive.
        ParcelMapActivity map = drawFrom(form, new float[][] {{60, 30}, {260, 30}, {160, 140}});
        double area = shadowOf(map).getResultIntent().getDoubleExtra(ParcelMapActivity.EXTRA_AREA_HA, 0);
        assertTrue(area > 0);
        // The form's area field holds the map's area, formatted by GeoUtils.formatHa.
        assertEquals(GeoUtils.formatHa(area), shown(form, R.id.inputAreaHa));
        assertTrue(shown(form, R.id.mapSummary).startsWith("Outline: 3 points · "));
        save(form);
        Activity detail = openRow(search(ParcelListActivity.class, name), R.id.recycler, 0);
        // The test waits until the detail shows the name before reading its meta line, which must
        // start with the same formatted area.
        await(() -> shown(detail, R.id.detailTitle).equals(name));
        assertTrue(shown(detail, R.id.detailMeta).startsWith(GeoUtils.formatHa(area) + " ha"));
        return detail;
    }

    private static void deleteParcel(Activity detail) {
        // The edit form opened from the detail is waited on until loaded before it is deleted.
        click(detail, R.id.btnEdit);
        delete(loaded(follow()));
    }

    @Test
    public void threeTapsGiveTheFormAnOutlineWithItsAreaThatTheDetailShowsReadOnly() {
        Activity detail = parcelWithOutline();
        click(detail, R.id.btnMap);
        // Opened from the detail, the map shows the saved outline with one Marker per point and
        // hides Apply.
        ParcelMapActivity map = openMap(nextStarted());
        MapView mapView = map.findViewById(R.id.mapView);
        assertEquals(3, mapView.getOverlays().stream().filter(o -> o instanceof Marker).count());
        assertTrue(shown(map, R.id.mapMetrics).startsWith("3 points · "));
        assertEquals(View.GONE, map.findViewById(R.id.btnApply).getVisibility());
        // A tap in this view adds no point, so the count stays at three.
        tap(map, 160, 80);
        assertTrue(shown(map, R.id.mapMetrics).startsWith("3 points · "));

        // A cleared area clears the drawn one in every unit.
        click(detail, R.id.btnEdit);
        Activity form = loaded(follow());
        type(form, R.id.inputAreaHa, "");
        save(form);
        Activity edited = openRow(search(ParcelListActivity.class, name), R.id.recycler, 0);
        await(() -> shown(edited, R.id.detailMeta).equals("0.00 ha · 0.00 acres · 0 m²"));
        deleteParcel(detail);
    }

    @Test
    public void blockOutlineIsDrawnInsideItsParcelOutlineAndNeedsThreePoints() {
        Activity detail = parcelWithOutline();
        click(detail, R.id.btnSectionAdd);
        Activity form = follow();
        // A form started from the parcel's section button preselects that parcel once its spinner
        // has loaded.
        await(() -> name.equals(((Spinner) form.findViewById(R.id.spinnerParcel)).getSelectedItem()));
        // The map centres on the parcel outline: every tap falls inside it, the last one also
        // inside the block's own outline.
        drawFrom(form, new float[][] {{100, 90}, {220, 90}, {160, 160}, {150, 100}});
        assertTrue(shown(form, R.id.mapSummary).startsWith("Outline: 4 points · "));

        click(form, R.id.btnDrawMap);
        // Reopening the map from the form shows the four points already drawn, so editing starts
        // from the current outline.
        ParcelMapActivity map = openMap(nextStarted());
        assertTrue(shown(map, R.id.mapMetrics).startsWith("4 points · "));
        // Undo drops only the last point, and Clear then drops them all.
        click(map, R.id.btnUndo);
        assertTrue(shown(map, R.id.mapMetrics).startsWith("3 points · "));
        click(map, R.id.btnClear);
        tap(map, 100, 90);
        tap(map, 220, 90);
        // With fewer than three points the metrics show only a count. Apply is then refused with a
        // toast and the map stays open.
        assertEquals("Points placed: 2", shown(map, R.id.mapMetrics));
        click(map, R.id.btnApply);
        assertEquals(map.getString(R.string.parcel_map_need_points), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());

        // The block is saved under the test name with its area cleared, so the last line of its
        // detail meta shows zero in every unit.
        type(form, R.id.inputName, name);
        type(form, R.id.inputAreaHa, "");
        save(form);
        Activity block = openRow(search(BlockListActivity.class, name), R.id.recycler, 0);
        await(() -> shown(block, R.id.detailMeta).endsWith("\n0.00 ha · 0.00 acres · 0 m²"));
        deleteParcel(detail);
    }
}
