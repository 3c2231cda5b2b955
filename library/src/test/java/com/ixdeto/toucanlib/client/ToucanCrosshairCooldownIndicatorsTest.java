/*
 * Checks the crosshair cooldown bars. Visible bars stack outwards from the crosshair on the side
 * of the hand they belong to. Hidden bars, zero progress and closed registrations draw nothing,
 * duplicate ids and zero widths are rejected, and the mixin accessor for model part cubes returns
 * the list it was built with.
 */
package com.ixdeto.toucanlib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

import com.ixdeto.toucanlib.mixin.client.ToucanModelPartAccessor;

import org.junit.jupiter.api.Test;

class ToucanCrosshairCooldownIndicatorsTest {
    /**
     * Every bar from this helper is 8 tall, and its progress is a fixed value.
     */
    private static ToucanCrosshairCooldownRegistration register(String name, int width, InteractionHand hand,
            Predicate<LocalPlayer> visible, double progress) {
        return ToucanCrosshairCooldownIndicators.register(ResourceLocation.fromNamespaceAndPath("test", name),
                ResourceLocation.fromNamespaceAndPath("test", name + "_background"),
                ResourceLocation.fromNamespaceAndPath("test", name + "_progress"),
                width, 8, hand, visible, (player, partialTick) -> progress);
    }

    /**
     * The GUI is 320 x 240, so the crosshair is at (160, 120); the sprites take atlas cells
     * of 0.125 in the order they are first drawn.
     */
    @Test
    void barsStackOutwardBesideTheCrosshairOnTheHandsSide() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        // The four cases are half progress, a bar whose visibility test is false, zero progress,
        // and an off-hand bar with progress 2.0.
        List<ToucanCrosshairCooldownRegistration> registrations = List.of(
                register("dash", 16, InteractionHand.MAIN_HAND, player -> true, 0.5D),
                register("hidden", 16, InteractionHand.MAIN_HAND, player -> false, 1.0D),
                register("jump", 10, InteractionHand.MAIN_HAND, player -> true, 0.0D),
                register("shield", 12, InteractionHand.OFF_HAND, player -> true, 2.0D));
        GuiGraphics graphics = new GuiGraphics(minecraft);
        ToucanCrosshairCooldownIndicators.renderRegistered(graphics, minecraft.player, 0.0F);
        String atlas = "blit minecraft:textures/atlas/gui.png ";
        // Main-hand bars start 9 px right of the crosshair, at 169, and off-hand bars end 9 px
        // left of it, at 151. y runs 116..124, 120 plus or minus 4. jump follows dash one pixel
        // after 185. jump draws only its background and hidden draws nothing. The shield's
        // progress of 2.0 fills all 12 px.
        assertEquals(List.of(
                atlas + "169 185 116 124 0 0.125 0.0 0.0 0.125",
                atlas + "177 185 116 124 0 0.1875 0.125 0.0 0.125",
                atlas + "186 196 116 124 0 0.375 0.25 0.0 0.125",
                atlas + "139 151 116 124 0 0.375 0.5 0.0 0.125",
                atlas + "139 151 116 124 0 0.5 0.625 0.0 0.125"), graphics.drawn);

        // With a left main arm the main-hand bars move to the left side and the off-hand bar to
        // the right. The half-filled dash covers its outer half on both sides: 177..185 before,
        // 135..143 now.
        minecraft.player.setMainArm(HumanoidArm.LEFT);
        registrations.get(2).close();
        assertFalse(registrations.get(2).registered());
        graphics.drawn.clear();
        ToucanCrosshairCooldownIndicators.renderRegistered(graphics, minecraft.player, 0.0F);
        assertEquals(List.of(atlas + "135 151 116 124 0 0.0 0.125 0.0 0.125", atlas + "135 143 116 124 0 0.125 0.1875 0.0 0.125",
                atlas + "169 181 116 124 0 0.5 0.375 0.0 0.125", atlas + "169 181 116 124 0 0.625 0.5 0.0 0.125"), graphics.drawn);
        // Reusing the id "dash" is rejected, and so, on the next line, is a width of 0.
        assertThrows(IllegalArgumentException.class, () -> register("dash", 16, InteractionHand.MAIN_HAND, p -> true, 0.0D));
        assertThrows(IllegalArgumentException.class, () -> register("wide", 0, InteractionHand.MAIN_HAND, p -> true, 0.0D));
        // Closes every bar so none stays registered for the tests that run after this one.
        registrations.forEach(ToucanCrosshairCooldownRegistration::close);
    }

    @Test
    void modelPartAccessorReturnsTheCubes() {
        List<ModelPart.Cube> cubes = List.of(new ModelPart.Cube(0, 0, 0, 1, 2, 3));
        // The cast goes through Object because ModelPart itself does not declare the accessor
        // interface.
        assertEquals(cubes, ((ToucanModelPartAccessor) (Object) new ModelPart(cubes)).toucanlib$getCubes());
    }
}
