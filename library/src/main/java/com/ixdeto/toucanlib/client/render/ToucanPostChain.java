/*
 * Lazily builds one vanilla PostChain from a resource location against the main render target,
 * keeps it sized to the window, and runs it. tempTarget and processAndRestore call ensureLoaded
 * and then resizeIfNeeded, so callers never have to load first. The cached width and height hold
 * the size last passed to resize, and -1 marks no live chain. A load failure is remembered so
 * later calls return false without retrying, until reload clears the flag.
 */
package com.ixdeto.toucanlib.client.render;

import com.google.gson.JsonParseException;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

/**
 * Loads and resizes one client-side post chain.
 */
public final class ToucanPostChain implements AutoCloseable {
    private final ResourceLocation location;
    /**
     * Receives each load exception once; the failure flag then stops further attempts.
     */
    private final Consumer<Exception> loadFailureHandler;
    private PostChain postChain;
    private boolean loadFailed;
    private int width = -1;
    private int height = -1;

    public ToucanPostChain(ResourceLocation location, Consumer<Exception> loadFailureHandler) {
        this.location = Objects.requireNonNull(location, "location");
        this.loadFailureHandler = Objects.requireNonNull(loadFailureHandler, "loadFailureHandler");
    }

    /**
     * Returns true when a chain exists or was just built and sized to the current window. After an
     * earlier failure it returns false at once, without calling the handler again.
     */
    public boolean ensureLoaded(Minecraft minecraft) {
        if (this.postChain != null) {
            return true;
        }
        if (this.loadFailed) {
            return false;
        }
        try {
            this.postChain = new PostChain(
                minecraft.getTextureManager(),
                minecraft.getResourceManager(),
                minecraft.getMainRenderTarget(),
                this.location
            );
            this.width = minecraft.getWindow().getWidth();
            this.height = minecraft.getWindow().getHeight();
            this.postChain.resize(this.width, this.height);
            return true;
        } catch (IOException | JsonParseException exception) {
            // Close runs before the flag is set, releasing any chain already assigned and
            // resetting the cached size to -1.
            this.close();
            this.loadFailed = true;
            this.loadFailureHandler.accept(exception);
            return false;
        }
    }

    public boolean matchesWindow(Minecraft minecraft) {
        return this.postChain != null
            && this.width == minecraft.getWindow().getWidth()
            && this.height == minecraft.getWindow().getHeight();
    }

    public void resizeIfNeeded(Minecraft minecraft) {
        // A missing chain is left alone here; only ensureLoaded creates one.
        if (this.postChain == null || this.matchesWindow(minecraft)) {
            return;
        }
        this.width = minecraft.getWindow().getWidth();
        this.height = minecraft.getWindow().getHeight();
        this.postChain.resize(this.width, this.height);
    }

    /**
     * Returns null when loading fails. Otherwise it resizes to the window first, then returns the
     * chain's named target.
     */
    public RenderTarget tempTarget(Minecraft minecraft, String targetName) {
        if (!this.ensureLoaded(minecraft)) {
            return null;
        }
        this.resizeIfNeeded(minecraft);
        return this.postChain.getTempTarget(targetName);
    }

    public void setUniform(String passName, float value) {
        if (this.postChain != null) {
            this.postChain.setUniform(passName, value);
        }
    }

    /** Apply the chain, then rebind the main render target for writing. */
    public boolean processAndRestore(Minecraft minecraft, float partialTick) {
        if (!this.ensureLoaded(minecraft)) {
            return false;
        }
        this.resizeIfNeeded(minecraft);
        this.postChain.process(partialTick);
        // Rebinding lets drawing after this call reach the main target again.
        minecraft.getMainRenderTarget().bindWrite(false);
        return true;
    }

    public boolean isLoaded() {
        return this.postChain != null;
    }

    /**
     * Clearing the failure flag lets the next ensureLoaded try to build the chain again.
     */
    public void reload() {
        this.close();
        this.loadFailed = false;
    }

    @Override
    public void close() {
        if (this.postChain != null) {
            this.postChain.close();
            this.postChain = null;
        }
        this.width = this.height = -1;
    }
}
