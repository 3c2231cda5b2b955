// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.model.geom;

import java.util.List;

public final class ModelPart {
    private final List<Cube> cubes;

    public ModelPart(List<Cube> cubes) {
        this.cubes = List.copyOf(cubes);
    }

    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
