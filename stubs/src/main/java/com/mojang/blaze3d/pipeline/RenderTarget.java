// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;

/** A frame buffer; the stand-in keeps the order in which targets were bound for writing. */
public class RenderTarget {
    public static final List<RenderTarget> BOUND_FOR_WRITING = new ArrayList<>();
    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {
        BOUND_FOR_WRITING.add(this);
    }
}
