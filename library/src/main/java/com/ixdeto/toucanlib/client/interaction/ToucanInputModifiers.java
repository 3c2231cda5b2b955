/*
 * Records whether Shift, Control and Alt are held; `current()` reads all three from `Screen` at
 * the moment it is called.
 */
package com.ixdeto.toucanlib.client.interaction;

import net.minecraft.client.gui.screens.Screen;

public record ToucanInputModifiers(boolean shift, boolean control, boolean alt) {
    public static ToucanInputModifiers current() {
        return new ToucanInputModifiers(Screen.hasShiftDown(), Screen.hasControlDown(), Screen.hasAltDown());
    }
}
