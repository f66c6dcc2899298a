// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER, LARGE_SMOKE, DUST, END_ROD, ENCHANT, PORTAL, FIREWORK;

    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }
}
