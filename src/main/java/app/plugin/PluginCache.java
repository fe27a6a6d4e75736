package app.plugin;

import java.util.HashMap;

public final class PluginCache {
    public static final HashMap entries = new HashMap();
}
