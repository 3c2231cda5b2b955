/*
 * Routes mouse presses on container screens to add-on handlers. `registerClientEvents` hooks
 * `onMouseClicked` into the pre-click event, and `register` adds an `Entry` to a shared list and
 * returns a `Registration` whose `close` removes it again. On each press, `findHoveredSlot`
 * locates the slot from the screen's left and top offsets, read through the accessor cast. One
 * context is then built and offered to matching entries in registration order until one consumes.
 * Handlers can be registered before the listener is installed, but none fires until
 * `registerClientEvents` has run.
 */
package com.ixdeto.toucanlib.client.interaction;

import com.ixdeto.toucanlib.ToucanLib;
import com.ixdeto.toucanlib.client.ToucanClientOnly;
import com.ixdeto.toucanlib.mixin.client.ToucanAbstractContainerScreenAccessor;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientScreenInputEvent;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/// Shared client-only Architectury routing for slot interactions.
///
/// [#registerClientEvents()] installs the listener once. Handlers are registered by ID and mouse
/// button and only receive clicks over active slots of `AbstractContainerScreen`s. Every predicate
/// and handler call is guarded so a failing handler is logged and skipped. Handlers should return
/// [ToucanSlotInteractionResult#CONSUME] only when they own the slot so other add-ons can continue
/// to receive the press.
public final class ToucanSlotInteractions {
    /**
     * Width and height, in pixels, of the square hit area tested for each menu slot.
     */
    private static final int SLOT_SIZE = 16;
    /**
     * Set on the first install so that later or concurrent calls never register the listener
     * twice.
     */
    private static final AtomicBoolean INSTALLED = new AtomicBoolean();
    /**
     * Copy-on-write lets `onMouseClicked` loop over a snapshot while handlers register or close
     * entries, without a concurrent-modification failure.
     */
    private static final CopyOnWriteArrayList<Entry> ENTRIES = new CopyOnWriteArrayList<>();

    private ToucanSlotInteractions() {
    }

    /// Installs the shared Architectury listener exactly once across all ToucanLib consumers.
    public static void registerClientEvents() {
        ToucanClientOnly.requireClient("Slot interaction events");
        if (INSTALLED.compareAndSet(false, true)) {
            ClientScreenInputEvent.MOUSE_CLICKED_PRE.register(ToucanSlotInteractions::onMouseClicked);
        }
    }

    /// Registers a handler for the given mouse button under a unique ID; duplicate IDs are rejected.
    public static ToucanSlotInteractionRegistration register(ResourceLocation id,
                                                             int mouseButton,
                                                             Predicate<ToucanSlotInteractionContext> predicate,
                                                             ToucanSlotInteractionHandler handler) {
        ToucanClientOnly.requireClient("Slot interactions");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(predicate, "predicate");
        Objects.requireNonNull(handler, "handler");
        // There is no upper bound; an entry for a button that is never pressed simply never runs.
        if (mouseButton < 0) {
            throw new IllegalArgumentException("mouseButton must be non-negative");
        }
        // Only live entries are checked, so an ID can be registered again once its registration
        // has been closed.
        if (ENTRIES.stream().anyMatch(entry -> entry.id.equals(id))) {
            throw new IllegalArgumentException("Duplicate slot interaction id: " + id);
        }
        Entry entry = new Entry(id, mouseButton, predicate, handler);
        ENTRIES.add(entry);
        return new Registration(entry);
    }

    /// Finds the topmost active slot under the mouse using [AbstractContainerMenu#slots].
    public static Optional<Slot> findHoveredSlot(AbstractContainerMenu menu,
                                                 int guiLeft,
                                                 int guiTop,
                                                 double mouseX,
                                                 double mouseY) {
        Objects.requireNonNull(menu, "menu");
        // Walks from the last slot to the first, so that where slots overlap, the one later in
        // `menu.slots` wins.
        for (int index = menu.slots.size() - 1; index >= 0; index--) {
            Slot slot = menu.slots.get(index);
            // Inactive slots are skipped, so they never receive presses.
            if (!slot.isActive()) {
                continue;
            }
            // For example, a slot at (8, 18) in a screen at (100, 50) is tested as the 16-pixel
            // square starting at (108, 68).
            int left = guiLeft + slot.x;
            int top = guiTop + slot.y;
            if (ToucanSlotBounds.square(left, top, SLOT_SIZE).contains(mouseX, mouseY)) {
                return Optional.of(slot);
            }
        }
        return Optional.empty();
    }

    private static EventResult onMouseClicked(Minecraft minecraft, Screen screen, double mouseX, double mouseY, int mouseButton) {
        // Returns early for non-container screens or when nothing is registered, skipping the slot
        // search.
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen) || ENTRIES.isEmpty()) {
            return EventResult.pass();
        }
        AbstractContainerMenu menu = containerScreen.getMenu();
        // The cast depends on every `AbstractContainerScreen` implementing the accessor interface,
        // which exposes its left and top offsets.
        ToucanAbstractContainerScreenAccessor accessor = (ToucanAbstractContainerScreenAccessor) containerScreen;
        Optional<Slot> hovered = findHoveredSlot(menu, accessor.toucanlib$getLeftPos(), accessor.toucanlib$getTopPos(), mouseX, mouseY);
        if (hovered.isEmpty()) {
            return EventResult.pass();
        }
        Slot slot = hovered.get();
        // One context, with modifiers sampled once, is shared by every entry for this press.
        ToucanSlotInteractionContext context = new ToucanSlotInteractionContext(
                minecraft, containerScreen, menu, slot, slot.getItem(), menu.getCarried(),
                mouseX, mouseY, mouseButton, ToucanInputModifiers.current());
        // Entries run in registration order; the first that returns CONSUME ends the loop, and
        // later entries never see the press.
        for (Entry entry : ENTRIES) {
            if (entry.mouseButton != mouseButton) {
                continue;
            }
            // A predicate or handler that throws is logged and the loop moves on to the next
            // entry. A null handler result is turned into a `NullPointerException` here and
            // handled the same way.
            try {
                if (entry.predicate.test(context)
                        && Objects.requireNonNull(entry.handler.handle(context), "handler result")
                        == ToucanSlotInteractionResult.CONSUME) {
                    // Interrupting the event stops the screen's normal click handling for this
                    // press.
                    return EventResult.interruptTrue();
                }
            } catch (RuntimeException exception) {
                ToucanLib.LOGGER.error("Slot interaction {} failed", entry.id, exception);
            }
        }
        return EventResult.pass();
    }

    /**
     * Removal uses record equality; because live IDs are unique, `remove` can only match this one
     * entry.
     */
    private record Entry(ResourceLocation id,
                         int mouseButton,
                         Predicate<ToucanSlotInteractionContext> predicate,
                         ToucanSlotInteractionHandler handler) {
    }

    private static final class Registration implements ToucanSlotInteractionRegistration {
        private final Entry entry;
        private final AtomicBoolean registered = new AtomicBoolean(true);

        private Registration(Entry entry) {
            this.entry = entry;
        }

        @Override
        public ResourceLocation id() {
            return entry.id;
        }

        @Override
        public boolean registered() {
            return registered.get();
        }

        @Override
        public void close() {
            // The compare-and-set makes `close` idempotent, so a second call leaves the list
            // untouched.
            if (registered.compareAndSet(true, false)) {
                ENTRIES.remove(entry);
            }
        }
    }
}
