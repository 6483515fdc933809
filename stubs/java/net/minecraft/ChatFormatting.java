// Stand-in for the game's ChatFormatting: the stand-in keeps text without colour.
package net.minecraft;

public enum ChatFormatting {
    GOLD
}
