// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A sprite's region of its atlas, in atlas U/V units. */
public record TextureAtlasSprite(ResourceLocation atlasLocation, float u0, float u1, float v0, float v1) {
    /** The U at the given fraction (0..1) of the sprite's width. */
    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
