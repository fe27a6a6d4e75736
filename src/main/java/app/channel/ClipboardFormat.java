/*
 * Maps a MIME type to a clipboard format: "text/plain" yields PLAIN_TEXT, and anything else, null
 * included, throws NoSuchFieldException.
 */
package app.channel;

public enum ClipboardFormat {
    PLAIN_TEXT;


    public static ClipboardFormat fromMimeType(String mimeType) throws NoSuchFieldException {
        for (ClipboardFormat format : ClipboardFormat.values()) {
            if (!"text/plain".equals(mimeType)) continue;
            return format;
        }
        throw new NoSuchFieldException("No such ClipboardContentFormat: " + mimeType);
    }
}
