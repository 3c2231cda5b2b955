// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
