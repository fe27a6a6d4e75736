/*
 * Declares the calls the host accepts: measuring, cancelling and dismissing views, setting flags,
 * modes and request codes, sending touches, moving geometry and subscribing listeners.
 */
package app.channel;

public interface HostApi {
    long measure(ViewRequest request);

    void cancel(ViewRequest request);

    void dismiss(int overlayTag);

    void setFlag(boolean enabled);

    void setMode(int mode);

    void setRequestCode(int index, int requestCode);

    void send(TouchData handshaker);

    void updateGeometry(int id, double x, double y);

    void subscribe(SizeRequest lifecycle, LocationEventHandler listener);
}
