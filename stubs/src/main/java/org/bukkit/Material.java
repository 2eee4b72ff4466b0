/*
 * Stand-in of the game-server API (not the real one): the materials that the plug-in, its shipped
 * roles.yml and its prompts name. valueOf throws IllegalArgumentException for any other name.
 */
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLUE_WOOL, CLOCK, EMERALD_BLOCK, ENCHANTING_TABLE, GOLDEN_HELMET,
    GRAY_STAINED_GLASS_PANE, IRON_SWORD, ITEM_FRAME, LEVER, NAME_TAG, PINK_WOOL,
    REDSTONE_TORCH, SHIELD, STONE, WHEAT, WRITABLE_BOOK
}
