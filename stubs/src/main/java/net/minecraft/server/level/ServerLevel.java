// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public Entity getEntity(UUID uuid) {
        return entities.values().stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
