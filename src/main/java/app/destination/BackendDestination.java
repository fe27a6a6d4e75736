/*
 * Upload target given by an endpoint and an API key, plus one shared static set of the two
 * encodings it accepts.
 */
package app.destination;

import app.encoding.Encoding;
import app.runtime.Destination;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class BackendDestination implements Destination {
    /**
     * Encoding does not override equals, so membership in this set is by instance, not by name.
     */
    public static final Set encodings = new HashSet(Arrays.asList(new Encoding("proto"), new Encoding("json")));
    public final String endpoint;
    public final String apiKey;

    public BackendDestination(String endpoint, String apiKey) {
        this.endpoint = endpoint;
        this.apiKey = apiKey;
    }
}
