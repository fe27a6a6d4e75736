/*
 * Result of a settings check, whose states are reached through a nested Response.
 */
package app.settings;

public final class SettingsResult {
    public final Response response;

    public SettingsResult(SettingsStates states) {
        this.response = new Response(states);
    }

    public static final class Response {
        public final SettingsStates states;

        public Response(SettingsStates states) {
            this.states = states;
        }
    }
}
