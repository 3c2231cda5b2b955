// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

/** Six pixels a character, nine a line. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }
}
