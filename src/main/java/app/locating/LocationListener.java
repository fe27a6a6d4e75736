/*
 * App-side receiver for each new Location fix.
 */
package app.locating;

import android.location.Location;

public interface LocationListener {
    void sendLocation(Location location);
}
