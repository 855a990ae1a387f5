/*
 * Lets the user trace a parcel outline by tapping points on an osmdroid map, or only view one when
 * opened read-only. The intent can pass in a starting outline, a background outline and a start
 * position. Taps, marker drags and the undo and clear buttons all edit the shared points list and
 * then call redraw. Redraw rebuilds the markers, the line, the filled shape and the metrics text
 * from that list. Apply returns the outline as JSON, with its area, perimeter and centroid, as the
 * activity result.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

public class ParcelMapActivity extends AppCompatActivity {

    /**
     * These keys are used both for the intent that opens this screen and for the result intent;
     * the polygon JSON key carries the outline in both directions.
     */
    public static final String EXTRA_POLYGON_JSON = "extra_polygon_json";
    public static final String EXTRA_CONTEXT_POLYGON_JSON = "extra_context_polygon_json";
    public static final String EXTRA_AREA_HA = "extra_area_ha";
    public static final String EXTRA_AREA_ACRES = "extra_area_acres";
    public static final String EXTRA_AREA_M2 = "extra_area_m2";
    public static final String EXTRA_PERIMETER_M = "extra_perimeter_m";
    public static final String EXTRA_CENTROID_LAT = "extra_centroid_lat";
    public static final String EXTRA_CENTROID_LNG = "extra_centroid_lng";
    public static final String EXTRA_START_LAT = "extra_start_lat";
    public static final String EXTRA_START_LNG = "extra_start_lng";
    public static final String EXTRA_READ_ONLY = "extra_read_only";

    /**
     * Fallback map centre, used when no start position is passed or either coordinate is NaN.
     */
    private static final double DEFAULT_LAT = -34.5234;
    private static final double DEFAULT_LNG = 138.9612;

    private MapView mapView;
    private Polyline lineOverlay;
    private Polygon fillOverlay;
    private TextView metricsView;
    /**
     * Vertices in tap order, and the single source for redraw, the metrics and the returned JSON;
     * after each redraw, markers holds one marker per entry.
     */
    private final List<GeoUtils.LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private boolean readOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The osmdroid configuration is set before the layout inflates the MapView. The tile cache
        // lives under the app cache directory, and the package name is sent as the user agent.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        Configuration.getInstance().setUserAgentValue(getPackageName());
        File osmdroidBase = new File(getCacheDir(), "osmdroid");
        Configuration.getInstance().setOsmdroidBasePath(osmdroidBase);
        Configuration.getInstance().setOsmdroidTileCache(new File(osmdroidBase, "tiles"));
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_parcel_map);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mapRoot), (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // Read-only mode hides the editing controls, makes markers undraggable and skips the tap
        // overlay.
        readOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, false);
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(readOnly ? R.string.parcel_map_view : R.string.parcel_map_draw),
                null, false, null);

        metricsView = findViewById(R.id.mapMetrics);
        mapView = findViewById(R.id.mapView);
        mapView.setTileSource(TileSourceFactory.MAPNIK);
        mapView.setMultiTouchControls(true);
        mapView.getController().setZoom(15.0);

        // getDoubleExtra returns the default only when the key is absent, so an explicit NaN still
        // needs the check below.
        double centreLat = getIntent().getDoubleExtra(EXTRA_START_LAT, DEFAULT_LAT);
        double centreLng = getIntent().getDoubleExtra(EXTRA_START_LNG, DEFAULT_LNG);
        if (Double.isNaN(centreLat) || Double.isNaN(centreLng)) {
            centreLat = DEFAULT_LAT;
            centreLng = DEFAULT_LNG;
        }
        mapView.getController().setCenter(new GeoPoint(centreLat, centreLng));

        // Contour de contexte affiche en arriere-plan.
        List<GeoUtils.LatLng> context = GeoUtils.fromJson(getIntent().getStringExtra(EXTRA_CONTEXT_POLYGON_JSON));
        // A context outline with fewer than two points is not drawn. The ring is closed by
        // repeating the first point, so a three-point context draws four vertices.
        if (context.size() >= 2) {
            Polygon contextFill = new Polygon();
            contextFill.setFillColor(Color.argb(35, 90, 120, 70));
            contextFill.setStrokeColor(Color.argb(200, 90, 120, 70));
            contextFill.setStrokeWidth(3f);
            List<GeoPoint> contextGeo = new ArrayList<>();
            for (GeoUtils.LatLng p : context) {
                contextGeo.add(new GeoPoint(p.lat, p.lng));
            }
            contextGeo.add(new GeoPoint(context.get(0).lat, context.get(0).lng));
            contextFill.setPoints(contextGeo);
            // Returning false leaves the tap unhandled, so it falls through to the tap overlay
            // instead of being consumed by the shape.
            contextFill.setOnClickListener((polygon, map, point) -> false);
            mapView.getOverlays().add(contextFill);
        }

        // The line shows the path while drawing, and the fill is added on top of it once three
        // points exist; both start empty and are filled by redraw.
        lineOverlay = new Polyline();
        lineOverlay.setColor(ContextCompat.getColor(this, R.color.bordeaux));
        lineOverlay.setWidth(5f);
        lineOverlay.setOnClickListener((polyline, map, point) -> false);
        mapView.getOverlays().add(lineOverlay);

        fillOverlay = new Polygon();
        fillOverlay.setFillColor(Color.argb(70, 107, 31, 42));
        fillOverlay.setStrokeColor(ContextCompat.getColor(this, R.color.bordeaux));
        fillOverlay.setStrokeWidth(4f);
        fillOverlay.setOnClickListener((polygon, map, point) -> false);
        mapView.getOverlays().add(fillOverlay);

        // An existing outline is loaded into points, and the map is recentred on its centroid,
        // which overrides the start position set above.
        List<GeoUtils.LatLng> existing = GeoUtils.fromJson(getIntent().getStringExtra(EXTRA_POLYGON_JSON));
        if (!existing.isEmpty()) {
            points.addAll(existing);
            redraw();
            GeoUtils.LatLng centre = GeoUtils.centroid(existing);
            mapView.getController().setCenter(new GeoPoint(centre.lat, centre.lng));
        }

        if (!readOnly) {
            MapEventsOverlay tapOverlay = new MapEventsOverlay(new MapEventsReceiver() {
                @Override
                public boolean singleTapConfirmedHelper(GeoPoint p) {
                    // Each confirmed single tap appends a vertex at the end, so the outline
                    // follows tap order.
                    points.add(new GeoUtils.LatLng(p.getLatitude(), p.getLongitude()));
                    redraw();
                    return true;
                }

                @Override
                public boolean longPressHelper(GeoPoint p) {
                    return false;
                }
            });
            // Inserted at index 0, so it draws below every shape and marker. Because osmdroid
            // offers events to the topmost overlays first, a tap on a marker reaches the marker
            // before this overlay turns it into a new point.
            mapView.getOverlays().add(0, tapOverlay);
        } else {
            findViewById(R.id.mapHint).setVisibility(View.GONE);
            findViewById(R.id.btnUndo).setVisibility(View.GONE);
            findViewById(R.id.btnClear).setVisibility(View.GONE);
            findViewById(R.id.btnApply).setVisibility(View.GONE);
        }

        // Undo drops the last vertex and does nothing on an empty list.
        findViewById(R.id.btnUndo).setOnClickListener(view -> {
            if (!points.isEmpty()) {
                points.remove(points.size() - 1);
                redraw();
            }
        });
        findViewById(R.id.btnClear).setOnClickListener(view -> {
            points.clear();
            redraw();
        });
        findViewById(R.id.btnApply).setOnClickListener(view -> applyAndFinish());

        // Evite que le parent n'intercepte les gestes sur la carte.
        mapView.setOnTouchListener((view, event) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Calling performClick on release keeps click semantics for accessibility, and
            // returning false still lets the map handle the gesture itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return false;
        });
    }

    /**
     * Rebuilds everything drawn from points: it removes the old markers, creates new numbered
     * ones, gives the line every vertex, and shows the fill and metrics only from three vertices
     * up. It must run after every change to points.
     */
    private void redraw() {
        for (Marker marker : markers) {
            mapView.getOverlays().remove(marker);
        }
        markers.clear();

        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            GeoUtils.LatLng latLng = points.get(i);
            GeoPoint geoPoint = new GeoPoint(latLng.lat, latLng.lng);
            geoPoints.add(geoPoint);

            Marker marker = new Marker(mapView);
            marker.setPosition(geoPoint);
            marker.setAnchor(0.5f, 1.0f);
            // Titles are 1-based, so the first vertex shows as 1.
            marker.setTitle(String.valueOf(i + 1));
            marker.setDraggable(!readOnly);
            // The drag listener keeps this vertex's index. Dragging marker 2 replaces points[1]
            // and redraws, which also replaces this marker.
            final int index = i;
            marker.setOnMarkerDragListener(new Marker.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    GeoPoint p = marker.getPosition();
                    points.set(index, new GeoUtils.LatLng(p.getLatitude(), p.getLongitude()));
                    redraw();
                }
            });
            markers.add(marker);
            mapView.getOverlays().add(marker);
        }

        lineOverlay.setPoints(geoPoints);

        // The fill ring repeats the first vertex to close it: vertices A, B, C give the ring A, B,
        // C, A. If metrics comes back null, the text keeps whatever it showed before.
        if (points.size() >= 3) {
            List<GeoPoint> ring = new ArrayList<>(geoPoints);
            ring.add(geoPoints.get(0));
            fillOverlay.setPoints(ring);
            GeoUtils.PolygonMetrics metrics = GeoUtils.metrics(points);
            if (metrics != null) {
                metricsView.setText(getString(R.string.parcel_map_metrics,
                        points.size(), metrics.areaHa, metrics.perimeterM));
            }
        } else {
            // Below three vertices the fill is emptied and only the point count is shown.
            fillOverlay.setPoints(new ArrayList<>());
            metricsView.setText(getString(R.string.parcel_map_points, points.size()));
        }

        mapView.invalidate();
    }

    /**
     * Shows the same toast and stays open when there are fewer than three vertices or the metrics
     * cannot be computed. Otherwise it returns the JSON outline and every metric with RESULT_OK,
     * then closes.
     */
    private void applyAndFinish() {
        if (points.size() < 3) {
            Toast.makeText(this, R.string.parcel_map_need_points, Toast.LENGTH_SHORT).show();
            return;
        }
        GeoUtils.PolygonMetrics metrics = GeoUtils.metrics(points);
        if (metrics == null) {
            Toast.makeText(this, R.string.parcel_map_need_points, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_POLYGON_JSON, GeoUtils.toJson(points));
        data.putExtra(EXTRA_AREA_HA, metrics.areaHa);
        data.putExtra(EXTRA_AREA_ACRES, metrics.areaAcres);
        data.putExtra(EXTRA_AREA_M2, metrics.areaM2);
        data.putExtra(EXTRA_PERIMETER_M, metrics.perimeterM);
        data.putExtra(EXTRA_CENTROID_LAT, metrics.centroidLat);
        data.putExtra(EXTRA_CENTROID_LNG, metrics.centroidLng);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed after the activity and paused before it, following osmdroid's
        // lifecycle hooks.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }
}
