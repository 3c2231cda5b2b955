/*
 * Checks the slot helpers with worked numbers. Amounts resolve, preview and step by modifier keys.
 * A grid registry lays out slots and lets later entries win on hover. The slot renderer draws
 * selection, hover, item and count label. Client feedback shows action bar messages and plays UI
 * sounds.
 */
package com.ixdeto.toucanlib.client.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ToucanSlotToolsTest {
    private static final ToucanInputModifiers NONE = new ToucanInputModifiers(false, false, false);
    private static final ToucanInputModifiers SHIFT = new ToucanInputModifiers(true, false, false);

    @Test
    void amountsResolvePreviewAndScroll() {
        // A request of 0 means all 12. Above the maximum clamps to 12, a negative request gives 1,
        // and a negative maximum gives 0.
        assertEquals(12, ToucanSlotAmounts.resolve(0, 12));
        assertEquals(12, ToucanSlotAmounts.resolve(40, 12));
        assertEquals(1, ToucanSlotAmounts.resolve(-3, 12));
        assertEquals(0, ToucanSlotAmounts.resolve(0, -1));
        // The preview amount is 0, yet 1 is displayed while anything is available. Nothing is
        // displayed when 0 is available.
        assertEquals(0, ToucanSlotAmounts.preview(0, 5));
        assertEquals(1, ToucanSlotAmounts.previewDisplayCount(0, 5));
        assertEquals(0, ToucanSlotAmounts.previewDisplayCount(0, 0));
        assertEquals(7, ToucanSlotAmounts.remaining(3, 10));
        // With Shift the step is 5, so 8 + 5 = 13 is clamped to 10.
        assertEquals(10, ToucanSlotAmounts.scroll(8, 10, 1.0D, SHIFT));
        // 8 to 10 changed the value and was cut off at the bound, so both flags are true. 1 - 1 =
        // 0 changed it exactly. 0 - 1 could not change it and hit the bound. With a maximum of 0,
        // 99 reports neither.
        assertEquals(new ToucanSlotAmounts.Adjustment(10, true, true), ToucanSlotAmounts.adjust(8, 10, 1.0D, SHIFT));
        assertEquals(new ToucanSlotAmounts.Adjustment(0, true, false), ToucanSlotAmounts.adjust(1, 10, -1.0D, NONE));
        assertEquals(new ToucanSlotAmounts.Adjustment(0, false, true), ToucanSlotAmounts.adjust(0, 10, -1.0D, NONE));
        assertEquals(new ToucanSlotAmounts.Adjustment(99, false, false), ToucanSlotAmounts.adjust(99, 0, 1.0D, SHIFT));
    }

    @Test
    void stepFollowsModifierKeys() {
        Screen.setModifiersDown(true, true, false);
        // Shift together with the second modifier gives 100, and the second modifier alone gives
        // 10.
        assertEquals(100, ToucanSlotAmounts.step(ToucanInputModifiers.current()));
        Screen.setModifiersDown(false, true, false);
        assertEquals(10, ToucanSlotAmounts.step(ToucanInputModifiers.current()));
        // Clears the global modifier state so it does not leak into other tests.
        Screen.setModifiersDown(false, false, false);
        assertEquals(5, ToucanSlotAmounts.step(SHIFT));
        assertEquals(1, ToucanSlotAmounts.step(NONE));
    }

    @Test
    void registryLaysOutGridsAndLaterEntriesWin() {
        // Eleven ids in rows of 9 from (10, 20) with an 18 px pitch: "k", at index 10, falls at
        // row 1, column 1, which is (28, 38), the same square as "overlay".
        ToucanSlotRegistry<String> registry = new ToucanSlotRegistry<String>()
                .registerGrid(List.of("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k"), 10, 20, 9, 18)
                .register("overlay", ToucanSlotBounds.square(28, 38, 18));
        assertEquals(ToucanSlotBounds.square(28, 38, 18), registry.entry("k").orElseThrow().bounds());
        // Both "k" and "overlay" cover (30, 40), and the later "overlay" wins.
        assertEquals("overlay", registry.hovered(30, 40).orElseThrow().id());
        // The top-left pixel (10, 20) is inside "a", and (9, 20) is outside every slot.
        assertEquals("a", registry.hovered(10, 20).orElseThrow().id());
        assertTrue(registry.hovered(9, 20).isEmpty());
        assertEquals(12, registry.entries().size());
        // entries() is read-only.
        assertThrows(UnsupportedOperationException.class, () -> registry.entries().clear());
        // A duplicate id is rejected, and so, on the next line, is a grid with 0 columns.
        assertThrows(IllegalArgumentException.class, () -> registry.register("a", ToucanSlotBounds.square(0, 0, 1)));
        assertThrows(IllegalArgumentException.class, () -> registry.registerGrid(List.of("z"), 0, 0, 0, 18));
    }

    @Test
    void rendererDrawsSelectionBehindItemAndHoverOnlyWhenNotSelected() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.startClient(640, 480, 2));
        ItemStack stack = new ItemStack(new Item(ResourceLocation.parse("test:gem")), 3);
        // Selected and hovered: the selection fill is inset 1 px (11..27) and drawn before the
        // item and its decorations. No hover fill appears, because the slot is selected.
        ToucanSlotRenderer.render(graphics, Minecraft.getInstance().font, ToucanSlotBounds.square(10, 20, 18), stack, true, true);
        assertEquals(List.of("fill 11 21 27 37 8832d74b", "item 3 test:gem 11 21", "decorations 3 test:gem 11 21"), graphics.drawn);
        graphics.drawn.clear();
        // An empty slot that is hovered but not selected gets only the hover fill, with no item
        // draw.
        ToucanSlotRenderer.render(graphics, Minecraft.getInstance().font, ToucanSlotBounds.square(10, 20, 18), ItemStack.EMPTY, false, true);
        assertEquals(List.of("fill 11 21 27 37 80ffffff"), graphics.drawn);
        graphics.drawn.clear();
        ToucanSlotRenderer.renderCountLabel(graphics, Minecraft.getInstance().font, ToucanSlotBounds.square(10, 20, 18), "12", 0xFFFFFF);
        // The count "12" is drawn with shadow at z 200. The pose check after it shows the z offset
        // was removed again.
        assertEquals(List.of("string 12 15 29 ffffff true z=200.0"), graphics.drawn);
        assertEquals(0.0F, graphics.pose().last().pose().m32());
    }

    @Test
    void feedbackShowsActionBarAndPlaysUiSounds() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        Component message = Component.literal("Saved");
        ToucanClientFeedback.confirm(message);
        // confirm shows the message on the action bar and plays the button click sound. reject,
        // below, plays the vault insert fail sound with 0.8 as its first float.
        assertEquals(message, minecraft.player.actionBarMessage());
        assertEquals(new SimpleSoundInstance(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 1.0F), minecraft.getSoundManager().played.getLast());
        ToucanClientFeedback.reject(Component.literal("No"));
        assertEquals("No", minecraft.player.actionBarMessage().getString());
        assertEquals(new SimpleSoundInstance(SoundEvents.VAULT_INSERT_ITEM_FAIL, 0.8F, 1.0F), minecraft.getSoundManager().played.getLast());
        minecraft.player = null;
        // Without a player, actionBar returns false, but reject still plays its sound, making 3
        // sounds in all.
        assertFalse(ToucanClientFeedback.actionBar(message));
        ToucanClientFeedback.reject(message);
        assertEquals(3, minecraft.getSoundManager().played.size());
        // A null message throws NullPointerException.
        assertThrows(NullPointerException.class, () -> ToucanClientFeedback.actionBar(null));
        assertNull(minecraft.player);
    }
}
