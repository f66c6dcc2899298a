// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.event;

public interface Listener {
}
