// Stand-in for the Architectury API, not the real class: only what the library calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public interface ClientScreenInputEvent {
    /** Fired by the host on a mouse click over a screen, before the screen handles it. */
    Event<MouseClicked> MOUSE_CLICKED_PRE = new Event<>(MouseClicked.class);

    interface MouseClicked {
        EventResult mouseClicked(Minecraft client, Screen screen, double mouseX, double mouseY, int button);
    }
}
