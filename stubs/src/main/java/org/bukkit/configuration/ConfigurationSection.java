// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** The keys of this section; the stand-in lists its own level only, whatever deep says. */
    Set<String> getKeys(boolean deep);
}
