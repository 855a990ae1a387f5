package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Geodetic helpers: area, perimeter and centroid of a polygon expressed as lat/lng
 * vertices, serialisable to a tiny JSON format.
 *
 * <p>Area uses a local equirectangular projection (metres around the vertex mean)
 * + the shoelace formula. Perimeter uses the haversine distance between consecutive vertices.
 */
public final class GeoUtils {

    /** Approx. metres per degree of longitude at the equator. */
    private static final double M_PER_DEG = 111_320.0;

    /** Approx. metres per degree of latitude. */
    private static final double M_PER_DEG_LAT = 110_540.0;

    private GeoUtils() {}

    /** A vertex of the polygon, in decimal degrees. */
    public static final class LatLng {
        public final double lat;
        public final double lng;

        public LatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** Computed metrics of a polygon. */
    public static final class PolygonMetrics {
        public final double areaM2;
        public final double areaHa;
        public final double areaAcres;
        public final double perimeterM;
        public final double centroidLat;
        public final double centroidLng;

        public PolygonMetrics(double areaM2, double perimeterM, double centroidLat, double centroidLng) {
            this.areaM2 = areaM2;
            this.areaHa = areaM2 / 10_000.0;
            // One international acre is 4046.8564224 m², so 10 000 m² gives about 2.47 acres.
            this.areaAcres = areaM2 / 4046.8564224;
            this.perimeterM = perimeterM;
            this.centroidLat = centroidLat;
            this.centroidLng = centroidLng;
        }
    }

    // ---- JSON round-trip (list of [lat,lng] pairs) ----

    public static String toJson(List<LatLng> poly) {
        JSONArray arr = new JSONArray();
        try {
            for (LatLng p : poly) {
                JSONArray pair = new JSONArray();
                pair.put(p.lat);
                pair.put(p.lng);
                arr.put(pair);
            }
        } catch (JSONException ignored) {
            // non-finite coordinate: keep the pairs serialised so far
        }
        return arr.toString();
    }

    public static List<LatLng> fromJson(String json) {
        List<LatLng> out = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) return out;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONArray pair = arr.getJSONArray(i);
                // Pairs with fewer than two numbers are skipped; extra elements beyond lng are
                // ignored.
                if (pair.length() >= 2) {
                    out.add(new LatLng(pair.getDouble(0), pair.getDouble(1)));
                }
            }
        } catch (JSONException ignored) {
            // malformed -> keep the vertices read so far
        }
        return out;
    }

    // ---- metrics ----

    /** Area + perimeter + centroid of the polygon, or null if fewer than 3 vertices. */
    public static PolygonMetrics metrics(List<LatLng> poly) {
        if (poly == null || poly.size() < 3) return null;
        // The sign depends on winding order (clockwise gives a negative sum), so the absolute
        // value makes either orientation valid.
        double areaM2 = Math.abs(shoelaceAreaM2(poly));
        double perim = 0d;
        for (int i = 0; i < poly.size(); i++) {
            LatLng a = poly.get(i);
            // The modulo wraps the last vertex back to the first, so the polygon is closed without
            // repeating the first point in the list.
            LatLng b = poly.get((i + 1) % poly.size());
            perim += haversineM(a.lat, a.lng, b.lat, b.lng);
        }
        LatLng c = centroid(poly);
        return new PolygonMetrics(areaM2, perim, c.lat, c.lng);
    }

    /** Area-weighted centroid of the polygon. Falls back to the vertex mean for <3 points. */
    public static LatLng centroid(List<LatLng> poly) {
        // An empty or null polygon returns 0,0, which is a real position; callers cannot tell it
        // apart from a true result.
        if (poly == null || poly.isEmpty()) return new LatLng(0d, 0d);
        if (poly.size() < 3) {
            double lat = 0d, lng = 0d;
            for (LatLng p : poly) {
                lat += p.lat;
                lng += p.lng;
            }
            return new LatLng(lat / poly.size(), lng / poly.size());
        }
        double cLat = 0d, cLng = 0d;
        for (LatLng p : poly) {
            cLat += p.lat;
            cLng += p.lng;
        }
        cLat /= poly.size();
        cLng /= poly.size();
        // A degree of longitude shrinks with latitude, e.g. about 91 000 m at 35° against 111 320
        // m at the equator.
        double mPerDegLng = Math.cos(Math.toRadians(cLat)) * M_PER_DEG;
        double a = 0d, sx = 0d, sy = 0d;
        for (int i = 0; i < poly.size(); i++) {
            LatLng p0 = poly.get(i);
            LatLng p1 = poly.get((i + 1) % poly.size());
            double x0 = (p0.lng - cLng) * mPerDegLng, y0 = (p0.lat - cLat) * M_PER_DEG_LAT;
            double x1 = (p1.lng - cLng) * mPerDegLng, y1 = (p1.lat - cLat) * M_PER_DEG_LAT;
            double cross = x0 * y1 - x1 * y0;
            sy += (y0 + y1) * cross;
            sx += (x0 + x1) * cross;
            a += cross;
        }
        a *= 0.5d;
        // A near-zero signed area would make the divisions below blow up, so collinear input falls
        // back to the vertex mean.
        if (Math.abs(a) < 1e-9) return new LatLng(cLat, cLng); // degenerate (collinear)
        // Standard polygon centroid in local metres, relative to the vertex mean, then turned back
        // into degrees.
        double cxM = sx / (6d * a);
        double cyM = sy / (6d * a);
        return new LatLng(cLat + cyM / M_PER_DEG_LAT, cLng + cxM / mPerDegLng);
    }

    private static double shoelaceAreaM2(List<LatLng> poly) {
        // Equirectangular around the vertex mean, then planar shoelace.
        double cLat = 0d, cLng = 0d;
        for (LatLng p : poly) {
            cLat += p.lat;
            cLng += p.lng;
        }
        cLat /= poly.size();
        cLng /= poly.size();
        double mPerDegLng = Math.cos(Math.toRadians(cLat)) * M_PER_DEG;
        double sum = 0d;
        for (int i = 0; i < poly.size(); i++) {
            LatLng p0 = poly.get(i);
            LatLng p1 = poly.get((i + 1) % poly.size());
            double x0 = (p0.lng - cLng) * mPerDegLng, y0 = (p0.lat - cLat) * M_PER_DEG_LAT;
            double x1 = (p1.lng - cLng) * mPerDegLng, y1 = (p1.lat - cLat) * M_PER_DEG_LAT;
            sum += x0 * y1 - x1 * y0;
        }
        return sum / 2d;
    }

    private static double haversineM(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000d; // mean Earth radius (m)
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Rounding can push the square root just above 1, which would make asin return NaN; the
        // clamp keeps it in range.
        return r * 2 * Math.asin(Math.min(1d, Math.sqrt(a)));
    }

    /** "0.84" hectares, plain (no unit suffix). */
    public static String formatHa(double ha) {
        // Locale.US keeps a '.' separator whatever the device locale, so the text stays
        // machine-readable.
        return String.format(Locale.US, "%.2f", ha);
    }

    public static String formatM(double m) {
        return String.format(Locale.US, "%.0f", m);
    }

    public static String formatCoord(double v) {
        return String.format(Locale.US, "%.6f", v);
    }
}
