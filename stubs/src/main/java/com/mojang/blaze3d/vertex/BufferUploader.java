// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;

/** Keeps each drawn mesh with the shader and blend state it was drawn with. */
public final class BufferUploader {
    public static final List<Draw> DRAWN = new ArrayList<>();

    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
        DRAWN.add(new Draw(mesh, RenderSystem.getShader(), RenderSystem.isBlendEnabled()));
    }

    public record Draw(MeshData mesh, ShaderInstance shader, boolean blend) {
    }
}
