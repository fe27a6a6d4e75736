/*
 * Wraps a byte array that holds image data.
 */
package app.result;

public final class ImageBytes {
    public final byte[] bytes;

    public ImageBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
