/*
 * Declares paired attach and detach callbacks, each receiving a PluginBinding.
 */
package app.plugin;

public interface EnginePlugin {

    void onAttachedToEngine(PluginBinding pluginBinding);

    void onDetachedFromEngine(PluginBinding pluginBinding);
}
