// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String keyName;
    private boolean down;

    /** A mapping named by its translation key (not kept by the stand-in) and bound to the named key. */
    public KeyMapping(String name, String keyName) {
        this.keyName = keyName;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(keyName);
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
