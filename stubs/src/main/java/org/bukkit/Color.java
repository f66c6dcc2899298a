// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit;

public final class Color {
    public static final Color RED = new Color(0xFF0000);

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }
}
