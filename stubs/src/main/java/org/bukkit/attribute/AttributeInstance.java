// Stand-in for the server API (org.bukkit), written for the host stand-in in stubs/.
package org.bukkit.attribute;

public interface AttributeInstance {

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();
}
