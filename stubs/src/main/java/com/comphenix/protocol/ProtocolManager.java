// Stand-in for the ProtocolLib API, written for the host stand-in in stubs/.
package com.comphenix.protocol;

public interface ProtocolManager {
}
