/*
 * Lists the two system overlay positions, each paired with the string name it is encoded as.
 */
package app.channel;

public enum OverlayPosition {
    TOP_OVERLAYS("SystemUiOverlay.top"),

    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String encodedName;

    OverlayPosition(String encodedName) {
        this.encodedName = encodedName;
    }
}
