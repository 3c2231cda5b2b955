// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("POSITION");

    private DefaultVertexFormat() {
    }
}
