/*
 * Checks that the mod loads correctly. The loader must construct a ToucanLib instance, and the
 * mixins must be in effect, which the test sees because plain game objects implement the library's
 * interfaces.
 */
package com.ixdeto.toucanlib;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixdeto.toucanlib.mixin.client.ToucanGuiGraphicsAccessor;
import com.ixdeto.toucanlib.riding.ToucanPassengerData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

class ToucanLibTest {
    /** The loader creates the @Mod class named by the metadata, whose mixin config was applied. */
    @Test
    void loaderCreatesModAndAppliesItsMixins() {
        assertTrue(StandInLoader.constructMods().stream().anyMatch(ToucanLib.class::isInstance));
        // A bare Entity implementing ToucanPassengerData proves that the passenger mixin was
        // applied to Entity.
        assertInstanceOf(ToucanPassengerData.class, new Entity(EntityDimensions.scalable(1, 1), new Level(false)));
        // The same check for GuiGraphics, through the client accessor interface.
        assertInstanceOf(ToucanGuiGraphicsAccessor.class, new GuiGraphics(Minecraft.startClient(640, 480, 2)));
    }
}
