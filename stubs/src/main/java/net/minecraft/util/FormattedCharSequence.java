// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.util;

/** Text laid out for drawing. */
public record FormattedCharSequence(String text) {
}
