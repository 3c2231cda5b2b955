package com.ixdeto.toucanlib.neoforge.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/**
 * Shared quad drawing helpers for shaders using the {@code POSITION} vertex format.
 *
 * <p><b>Coordinate space:</b> {@code x1}/{@code y1}/{@code x2}/{@code y2} are in
 * vanilla GUI units (matching {@link GuiGraphics#fill}). They flow through
 * {@code graphics.pose()}, so any active GUI scaling/translation applies.
 */
public final class ToucanShaderQuads {

    private ToucanShaderQuads() {}

    /**
     * Draws a fullscreen quad covering {@code (0, 0)} to
     * {@code (screenWidth, screenHeight)}. The shader must use
     * {@link com.mojang.blaze3d.vertex.DefaultVertexFormat#POSITION}.
     */
    public static void drawFullscreen(GuiGraphics graphics, ShaderInstance shader, int screenWidth, int screenHeight) {
        drawRect(graphics, shader, 0.0F, 0.0F, screenWidth, screenHeight);
    }

    /**
     * Draws a single quad at the given rect in vanilla GUI units. The shader
     * must use {@link com.mojang.blaze3d.vertex.DefaultVertexFormat#POSITION}.
     */
    public static void drawRect(GuiGraphics graphics, ShaderInstance shader, int x1, int y1, int x2, int y2) {
        drawRect(graphics, shader, (float) x1, (float) y1, (float) x2, (float) y2);
    }

    /** Float-coordinate variant of {@link #drawRect(GuiGraphics, ShaderInstance, int, int, int, int)}. */
    public static void drawRect(GuiGraphics graphics, ShaderInstance shader, float x1, float y1, float x2, float y2) {
        // Vertices are transformed by the pose current at call time, so any active GUI scaling or
        // translation applies.
        Matrix4f pose = graphics.pose().last().pose();
        RenderSystem.setShader(() -> shader);

        // POSITION carries only coordinates, so the shader must not read color or UV attributes.
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        // Corner order is (x1,y2), (x2,y2), (x2,y1), (x1,y1). Keep this winding, because reversing
        // it can get the quad culled when back-face culling is enabled.
        bb.addVertex(pose, x1, y2, 0f);
        bb.addVertex(pose, x2, y2, 0f);
        bb.addVertex(pose, x2, y1, 0f);
        bb.addVertex(pose, x1, y1, 0f);
        // buildOrThrow throws when no vertices were added. Four are always added above.
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    /**
     * Helper for alpha-blended overlay paths. Sets up
     * {@code defaultBlendFunc} for the duration of the draw, then disables
     * blending again so subsequent draws in the frame don't inherit the mode.
     */
    public static void drawBlendedRect(GuiGraphics graphics, ShaderInstance shader, int x1, int y1, int x2, int y2) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        drawRect(graphics, shader, x1, y1, x2, y2);
        // Blending is switched off regardless of its prior state, so a caller that already had
        // blending on ends with it off.
        RenderSystem.disableBlend();
    }

    /** Convenience for {@link #drawBlendedRect} sized to the full viewport. */
    public static void drawBlendedFullscreen(GuiGraphics graphics, ShaderInstance shader, int screenWidth, int screenHeight) {
        // Repeats drawBlendedRect's setup around the fullscreen quad.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        drawFullscreen(graphics, shader, screenWidth, screenHeight);
        RenderSystem.disableBlend();
    }
}
