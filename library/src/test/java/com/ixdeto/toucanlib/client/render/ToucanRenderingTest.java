/*
 * Exercises the post-processing chain wrapper and the shader quad helpers against a client started
 * at 640 by 480 with GUI scale 2. The chain tests expect loading to wait until something needs it,
 * temporary targets to follow window resizes, uniforms to reach the inner post chain, and load
 * failures to reach the supplied handler once per reload. The quad test reads the draws recorded
 * in BufferUploader.DRAWN to check vertex positions, vertex format, shader and blend state.
 */
package com.ixdeto.toucanlib.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;
import com.ixdeto.toucanlib.neoforge.client.ToucanShaderQuads;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ToucanRenderingTest {
    /**
     * Builds a post-effect JSON location in the test namespace, so "blur" becomes
     * toucanlib_test:shaders/post/blur.json.
     */
    private static ResourceLocation post(String name) {
        return ResourceLocation.fromNamespaceAndPath("toucanlib_test", "shaders/post/" + name + ".json");
    }

    /**
     * Reads the uniform by reflection from the private postChain field, so the check sees what
     * reached the inner chain rather than what the wrapper holds; any reflection failure becomes a
     * test failure.
     */
    private static float uniform(ToucanPostChain chain, String pass, String name) {
        try {
            Field field = ToucanPostChain.class.getDeclaredField("postChain");
            field.setAccessible(true);
            return ((PostChain) field.get(chain)).getUniform(pass, name);
        } catch (ReflectiveOperationException exception) {
            throw new AssertionError(exception);
        }
    }

    @Test
    void postChainLoadsLazilyResizesAndRebindsTheMainTarget() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        // The handler fails the test, so any load exception here shows up at once.
        ToucanPostChain chain = new ToucanPostChain(post("blur"), exception -> {
            throw new AssertionError(exception);
        });
        // Setting a uniform before anything is loaded must not force a load, as the next assertion
        // shows.
        chain.setUniform("Radius", 4.0F);
        assertFalse(chain.isLoaded());
        // Asking for a temporary target triggers the lazy load, and the target takes the 640 by
        // 480 window size.
        RenderTarget swap = chain.tempTarget(minecraft, "swap");
        assertEquals(List.of(640, 480), List.of(swap.width, swap.height));
        // Once the window widens to 800 the chain no longer matches it, and the next request
        // resizes the same target object instead of making a new one.
        minecraft.getWindow().setWidth(800);
        assertFalse(chain.matchesWindow(minecraft));
        assertSame(swap, chain.tempTarget(minecraft, "swap"));
        assertEquals(800, swap.width);
        chain.setUniform("Radius", 2.0F);
        assertEquals(2.0F, uniform(chain, "blur", "Radius"));
        // Clearing the recorded binds lets the check below see only the binds from one process
        // call: the swap target, then the main target twice.
        RenderTarget.BOUND_FOR_WRITING.clear();
        assertTrue(chain.processAndRestore(minecraft, 0.5F));
        assertEquals(List.of(swap, minecraft.getMainRenderTarget(), minecraft.getMainRenderTarget()), RenderTarget.BOUND_FOR_WRITING);
        chain.close();
        assertFalse(chain.isLoaded());
    }

    @Test
    void failedLoadIsReportedOnceUntilReload() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        List<Exception> failures = new ArrayList<>();
        ToucanPostChain missing = new ToucanPostChain(post("missing"), failures::add);
        // Both calls meet the same failed load, yet only one failure is recorded, so a failed load
        // is not retried on each call.
        assertNull(missing.tempTarget(minecraft, "swap"));
        assertFalse(missing.processAndRestore(minecraft, 0.0F));
        assertEquals(1, failures.size());
        // reload clears the remembered failure, so ensureLoaded tries again and reports a second
        // failure.
        missing.reload();
        assertFalse(missing.ensureLoaded(minecraft));
        assertEquals(2, failures.size());
        // A missing file surfaces as IOException; the broken file surfaces as JsonParseException.
        assertInstanceOf(IOException.class, failures.getFirst());
        assertFalse(new ToucanPostChain(post("broken"), failures::add).ensureLoaded(minecraft));
        assertInstanceOf(JsonParseException.class, failures.getLast());
    }

    @Test
    void shaderQuadsDrawOnePositionQuadThroughThePose() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.startClient(640, 480, 2));
        ShaderInstance shader = new ShaderInstance("toucanlib_test:mask");
        // Every vertex below is shifted by this (10, 20) translation.
        graphics.pose().translate(10.0F, 20.0F, 0.0F);
        BufferUploader.DRAWN.clear();
        ToucanShaderQuads.drawRect(graphics, shader, 1, 2, 3, 4);
        ToucanShaderQuads.drawBlendedRect(graphics, shader, 1, 2, 3, 4);
        ToucanShaderQuads.drawBlendedFullscreen(graphics, shader, 320, 240);
        BufferUploader.Draw plain = BufferUploader.DRAWN.getFirst();
        // Corners (1, 2) and (3, 4) shifted by (10, 20) give x 11 to 13 and y 22 to 24, in the
        // order (x1, y2), (x2, y2), (x2, y1), (x1, y1).
        assertEquals(List.of(new Vector3f(11, 24, 0), new Vector3f(13, 24, 0), new Vector3f(13, 22, 0), new Vector3f(11, 22, 0)),
                plain.mesh().vertices());
        assertEquals("POSITION", plain.mesh().format().name());
        assertSame(shader, plain.shader());
        // Only the plain rectangle draws without blending; both blended variants turn it on.
        assertEquals(List.of(false, true, true), BufferUploader.DRAWN.stream().map(BufferUploader.Draw::blend).toList());
        // The fullscreen quad is 320 by 240, so its second vertex, (x2, y2), is (320, 240) plus
        // the (10, 20) translation.
        assertEquals(new Vector3f(330, 260, 0), BufferUploader.DRAWN.getLast().mesh().vertices().get(1));
        // Blending must be switched off again after the blended draws.
        assertFalse(RenderSystem.isBlendEnabled());
    }
}
