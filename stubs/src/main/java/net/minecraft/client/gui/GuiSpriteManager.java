// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** The GUI sprite atlas: each sprite takes the next cell of an 8 by 8 grid when first asked for. */
public class GuiSpriteManager {
    public static final ResourceLocation ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/gui.png");
    private static final int CELLS = 8;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlasSprite getSprite(ResourceLocation location) {
        return sprites.computeIfAbsent(location, key -> {
            int cell = sprites.size();
            float u = (float) (cell % CELLS) / CELLS;
            float v = (float) (cell / CELLS) / CELLS;
            return new TextureAtlasSprite(ATLAS, u, u + 1.0F / CELLS, v, v + 1.0F / CELLS);
        });
    }
}
