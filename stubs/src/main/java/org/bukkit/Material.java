// Stand-in for the Paper server API (no registry here serves it): only the members that MGHomes calls.
package org.bukkit;

public enum Material {
    RED_BED, PLAYER_HEAD, BARRIER, ENDER_PEARL, LAVA_BUCKET, NAME_TAG, ARROW, BOOK, COMPARATOR, CHEST, ENDER_CHEST, PAPER
}
