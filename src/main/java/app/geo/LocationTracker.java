/*
 * Bridges the platform location service to the app's own listener. The constructor looks up the
 * system LocationManager, requestUpdates registers this object for GPS fixes, and each fix the
 * platform delivers is passed on unchanged through sendLocation.
 */
package app.geo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;

import app.locating.LocationListener;

public final class LocationTracker implements android.location.LocationListener {
    public final LocationManager locationManager;
    public final LocationRequest request;
    public final LocationListener listener;

    public LocationTracker(Context context, LocationRequest request, LocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.request = request;
        this.listener = listener;
    }

    public void requestUpdates(LocationRequest request) {
        // Runnable::run as the executor makes each callback run directly on the thread the manager
        // dispatches from; the request used here comes from the argument.
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request, Runnable::run, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.listener.sendLocation(location);
    }
}
