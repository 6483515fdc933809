// Stand-in for the game's Registries: the keys of the registries that tags belong to.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;

public final class Registries {
    public static final Identifier BLOCK = Identifier.fromNamespaceAndPath("minecraft", "block");
    public static final Identifier ITEM = Identifier.fromNamespaceAndPath("minecraft", "item");
    public static final Identifier FLUID = Identifier.fromNamespaceAndPath("minecraft", "fluid");
}
