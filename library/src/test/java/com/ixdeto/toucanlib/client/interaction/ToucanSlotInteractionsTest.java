/*
 * Checks slot click handlers. Left clicks over an active slot in a container screen reach button-0
 * handlers in registration order until one consumes. Handlers that throw or return null are logged
 * and skipped. Clicks off the slot, other buttons and other screen types are left alone. Closing a
 * handler lets the next one take the click. Duplicate ids, negative buttons and registration
 * outside the client are rejected.
 */
package com.ixdeto.toucanlib.client.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientScreenInputEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.junit.jupiter.api.Test;

class ToucanSlotInteractionsTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("test", path);
    }

    private static EventResult click(Minecraft minecraft, Screen screen, double x, double y, int button) {
        // Fires the pre-click event directly, the way the game would for a mouse click on the
        // screen.
        return ClientScreenInputEvent.MOUSE_CLICKED_PRE.invoker().mouseClicked(minecraft, screen, x, y, button);
    }

    /** The screen's container image starts at (72, 37), so the slot at (8, 18) covers 80..95 x 55..70. */
    @Test
    void clicksOverActiveSlotsReachHandlersInOrderUntilOneConsumes() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        ToucanSlotInteractions.registerClientEvents();
        AbstractContainerMenu menu = new AbstractContainerMenu();
        Slot slot = new Slot(8, 18);
        menu.slots.add(slot);
        AbstractContainerScreen<AbstractContainerMenu> screen = new AbstractContainerScreen<>(menu, Component.literal("Chest")) {
        };
        // On a 320 x 240 GUI the 176 x 166 image is centred at ((320 - 176) / 2, (240 - 166) / 2)
        // = (72, 37).
        screen.init(minecraft, 320, 240);
        List<String> calls = new ArrayList<>();
        // Six handlers in registration order. All but "right" listen on button 0, and "right"
        // listens on button 1 with a false predicate.
        List<ToucanSlotInteractionRegistration> registrations = List.of(
                ToucanSlotInteractions.register(id("throws"), 0, context -> true, context -> {
                    throw new IllegalStateException("broken handler");
                }),
                ToucanSlotInteractions.register(id("null"), 0, context -> true, context -> null),
                ToucanSlotInteractions.register(id("pass"), 0, context -> context.slot() == slot, context -> {
                    calls.add("pass " + context.mouseX());
                    return ToucanSlotInteractionResult.PASS;
                }),
                ToucanSlotInteractions.register(id("consume"), 0, context -> true, context -> {
                    calls.add("consume");
                    return ToucanSlotInteractionResult.CONSUME;
                }),
                ToucanSlotInteractions.register(id("late"), 0, context -> true, context -> {
                    calls.add("late");
                    return ToucanSlotInteractionResult.CONSUME;
                }),
                ToucanSlotInteractions.register(id("right"), 1, context -> false, context -> {
                    throw new AssertionError("predicate is false");
                }));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured so the failure log lines can be checked. The finally block restores
        // it even if the assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            // (80, 55) is the slot's top-left pixel. "throws" and "null" are logged and skipped,
            // "pass" sees mouseX 80, "consume" stops the chain, and "late" never runs.
            assertTrue(click(minecraft, screen, 80.0D, 55.0D, 0).interruptsFurtherEvaluation());
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Slot interaction test:throws failed"));
        assertTrue(log.toString().contains("Slot interaction test:null failed"));
        assertEquals(List.of("pass 80.0", "consume"), calls);

        // x = 96 is just past the slot's exclusive right edge at 95.
        assertFalse(click(minecraft, screen, 96.0D, 55.0D, 0).interruptsFurtherEvaluation());
        // For button 1 only "right" listens, and its predicate is false.
        assertFalse(click(minecraft, screen, 80.0D, 55.0D, 1).interruptsFurtherEvaluation());
        // A plain Screen has no container slots, so nothing is handled.
        assertFalse(click(minecraft, new Screen(Component.literal("Title")), 80.0D, 55.0D, 0).interruptsFurtherEvaluation());
        registrations.get(3).close();
        assertFalse(registrations.get(3).registered());
        // With "consume" closed, "late" is the first handler after "pass" to consume the click.
        assertTrue(click(minecraft, screen, 80.0D, 55.0D, 0).interruptsFurtherEvaluation());
        assertEquals(List.of("pass 80.0", "consume", "pass 80.0", "late"), calls);
        // A duplicate id is rejected, and so, on the next line, is a negative button.
        assertThrows(IllegalArgumentException.class, () -> ToucanSlotInteractions.register(id("pass"), 0, c -> true, c -> null));
        assertThrows(IllegalArgumentException.class, () -> ToucanSlotInteractions.register(id("other"), -1, c -> true, c -> null));
        registrations.forEach(ToucanSlotInteractionRegistration::close);
    }

    @Test
    void hoveredSlotIsTheTopmostActiveOne() {
        AbstractContainerMenu menu = new AbstractContainerMenu();
        Slot bottom = new Slot(0, 0);
        Slot inactive = new Slot(4, 4) {
            @Override
            public boolean isActive() {
                return false;
            }
        };
        menu.slots.addAll(List.of(bottom, inactive));
        // With the image at (10, 10) the bottom slot covers 10..25 on both axes. The inactive slot
        // also covers (21, 21) but is skipped.
        assertEquals(Optional.of(bottom), ToucanSlotInteractions.findHoveredSlot(menu, 10, 10, 21.0D, 21.0D));
        // x = 26 is past the bottom slot's right edge.
        assertEquals(Optional.empty(), ToucanSlotInteractions.findHoveredSlot(menu, 10, 10, 26.0D, 10.0D));
    }

    @Test
    void slotInteractionsRefuseOutsideTheClient() {
        Minecraft.startServer();
        try {
            // In a server environment both entry points throw IllegalStateException.
            assertThrows(IllegalStateException.class, ToucanSlotInteractions::registerClientEvents);
            assertThrows(IllegalStateException.class, () -> ToucanSlotInteractions.register(id("server"), 0, c -> true, c -> null));
        } finally {
            // Restores a client in finally so the tests that follow still run as the client.
            Minecraft.startClient(640, 480, 2);
        }
    }
}
