// Stand-in for a Flutter engine handler: holds the pending method result.
package io.flutter.plugin.editing;

public final class SettingsHandler {
    public Object result;
}
