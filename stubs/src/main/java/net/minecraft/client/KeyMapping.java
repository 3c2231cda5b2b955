// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final String keyName;
    private boolean down;

    /** A mapping named by its translation key and bound to the named key. */
    public KeyMapping(String name, String keyName) {
        this.name = name;
        this.keyName = keyName;
    }

    public String getName() {
        return name;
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
