// Stand-in for the server API's configuration types, written for the host stand-in in stubs/.
package org.bukkit.configuration;

/** Thrown when a configuration's text cannot be read as valid YAML for a configuration. */
public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
