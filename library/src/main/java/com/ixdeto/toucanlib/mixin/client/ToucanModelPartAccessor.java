/*
 * Exposes a model part's private cubes list through a mixin accessor, used by casting a ModelPart
 * to this interface.
 */
package com.ixdeto.toucanlib.mixin.client;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ToucanModelPartAccessor {

    @Accessor("cubes")
    List<ModelPart.Cube> toucanlib$getCubes();

}
