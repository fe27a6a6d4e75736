/*
 * Empty marker interface that declares no methods.
 */
package app.host;

public interface PluginHost {
}
