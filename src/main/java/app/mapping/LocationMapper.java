/*
 * Flattens a Location into a string-keyed map of boxed numbers.
 */
package app.mapping;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

public final class LocationMapper {
    public static Map<String, Object> toMap(Location location) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        // Float readings such as accuracy, speed and bearing are widened to double, so every value
        // except the timestamp is a Double; the timestamp stays a Long of epoch milliseconds.
        map.put("accuracy", (double) location.getAccuracy());
        map.put("altitude", location.getAltitude());
        map.put("speed", (double) location.getSpeed());
        map.put("heading", (double) location.getBearing());
        return map;
    }
}
