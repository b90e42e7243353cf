// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        // Nothing reads a metadata value back, so the stand-in keeps none.
    }
}
