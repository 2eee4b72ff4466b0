/*
 * Immutable grouping of a role's config key, its menu item and whether the role is private.
 */
package com.example.rpregister;

import org.bukkit.inventory.ItemStack;

public record Role(String key, ItemStack item, boolean isPrivate) {}
