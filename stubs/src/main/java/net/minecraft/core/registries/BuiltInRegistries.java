// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.gameevent.GameEvent;

public final class BuiltInRegistries {
    public static final Registry<GameEvent> GAME_EVENT = new Registry.Mapped<>();

    private BuiltInRegistries() {
    }
}
