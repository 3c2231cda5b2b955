// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY,
    GRAY
}
