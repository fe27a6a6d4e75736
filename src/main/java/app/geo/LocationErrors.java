/*
 * Turns an integer location error into a code string and a readable message, using two parallel
 * arrays that share each index.
 */
package app.geo;

public final class LocationErrors {
    private static final String[] CODES = {"UNKNOWN_ERROR", "PERMISSION_DENIED", "POSITION_UNAVAILABLE", "LOCATION_SERVICES_DISABLED"};
    private static final String[] MESSAGES = {"An unknown error occurred.", "Location permission denied.", "Unable to acquire the position.", "Location services are disabled."};

    /**
     * Indexes outside the table fall back to entry zero: code(3) gives LOCATION_SERVICES_DISABLED,
     * while code(-1) or code(9) give UNKNOWN_ERROR.
     */
    public static String code(int error) {
        return CODES[error >= 0 && error < CODES.length ? error : 0];
    }

    public static String message(int error) {
        return MESSAGES[error >= 0 && error < MESSAGES.length ? error : 0];
    }
}
