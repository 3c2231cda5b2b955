// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    private static boolean shiftDown;
    private static boolean controlDown;
    private static boolean altDown;
    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;

    public Screen(Component title) {
        this.title = title;
    }

    /** The host sets which modifier keys are held. */
    public static void setModifiersDown(boolean shift, boolean control, boolean alt) {
        shiftDown = shift;
        controlDown = control;
        altDown = alt;
    }

    /**
     * Returns the flag the host set, while the game's version asks the window whether a shift key
     * is held.
     */
    public static boolean hasShiftDown() {
        return shiftDown;
    }

    public static boolean hasControlDown() {
        return controlDown;
    }

    public static boolean hasAltDown() {
        return altDown;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }
}
