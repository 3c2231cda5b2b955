/*
 * Runs the library once as an add-on would and prints each result. It starts a client with an 854
 * x 480 window at GUI scale 2, lists the mods the loader constructs, then walks through passenger
 * seating, slot click handlers, a crosshair cooldown bar and the sneak key reveal hint in that
 * order. riding() builds its own level and players. slotClicks and crosshair take the Minecraft
 * instance returned by startClient, because the screen size comes from its window and the cooldown
 * frame is drawn for its player.
 */
package com.ixdeto.toucanlib.example;

import com.ixdeto.toucanlib.client.ToucanCrosshairCooldownIndicators;
import com.ixdeto.toucanlib.client.interaction.ToucanSlotInteractionResult;
import com.ixdeto.toucanlib.client.interaction.ToucanSlotInteractions;
import com.ixdeto.toucanlib.client.tooltip.ToucanTooltips;
import com.ixdeto.toucanlib.riding.ToucanPassengerApi;
import com.ixdeto.toucanlib.riding.ToucanPassengerLayout;
import com.ixdeto.toucanlib.riding.ToucanPassengerLayouts;
import com.ixdeto.toucanlib.riding.ToucanPassengerSeat;

import dev.architectury.event.events.client.ClientScreenInputEvent;
import dev.architectury.platform.Platform;

import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Does the host's part once: starts the stand-in game as a client, has the loader create the
 * mod, then uses the library as an add-on would and prints what it computed.
 */
public final class ToucanLibExample {
    /**
     * Key of the seat layout registered in riding(); every mount call passes it so the library
     * resolves that layout for the cart.
     */
    private static final ResourceLocation CART = ResourceLocation.fromNamespaceAndPath("example", "cart");

    private ToucanLibExample() {
    }

    public static void main(String[] args) {
        // At GUI scale 2 this window gives a 427 x 240 GUI (854 / 2, 480 / 2), which is the size
        // the slot click coordinates below are worked out for.
        Minecraft minecraft = Minecraft.startClient(854, 480, 2.0D);
        // Prints only the simple class names of the constructed mods, so the line stays short.
        System.out.println("Started as " + Platform.getEnvironment() + "; the loader created "
                + StandInLoader.constructMods().stream().map(mod -> mod.getClass().getSimpleName()).toList());
        riding();
        slotClicks(minecraft);
        crosshair(minecraft);
        System.out.println("Reveal hint: " + ToucanTooltips.revealHint(new KeyMapping("key.sneak", "Left Shift")).getString());
    }

    /** A cart with a driver seat half a block to the side and a passenger seat behind it. */
    private static void riding() {
        // The layout has to be registered before the first tryMountAvailable call, since those
        // calls look it up by CART.
        ToucanPassengerLayouts.register(CART, new ToucanPassengerLayout() {
            @Override
            public int seatCapacity(Entity vehicle) {
                // Two seats means carol, the third rider, finds no free seat and can only try to
                // take the driver seat.
                return 2;
            }

            @Override
            public Vec3 seatOffset(Entity vehicle, Entity passenger, ToucanPassengerSeat seat) {
                // The driver gets one offset, and every other seat value falls through to the rear
                // one.
                return seat == ToucanPassengerSeat.DRIVER ? new Vec3(0.5D, 0.2D, 0.3D) : new Vec3(-0.5D, 0.2D, -0.6D);
            }
        });
        ServerLevel level = new ServerLevel();
        Entity cart = new Entity(EntityDimensions.scalable(1.5F, 0.8F), level);
        cart.setPos(new Vec3(100.0D, 64.0D, 200.0D));
        // In the game's convention yaw 90 faces -X, so the printed rider positions show the
        // offsets applied to a turned cart rather than to one facing +Z.
        cart.setYRot(90.0F);
        Player alice = new Player(level);
        Player bob = new Player(level);
        Player carol = new Player(level);
        // Map.of keys are the player entities themselves, so the output can print a readable name
        // for each rider that comes back from the cart.
        Map<Entity, String> names = Map.of(alice, "alice", bob, "bob", carol, "carol");
        System.out.println("alice mounts: " + ToucanPassengerApi.tryMountAvailable(CART, cart, alice));
        // The longer overload also takes two vectors, here a zero one and one raised 0.1 on Y.
        // customOffsetOf later reads an offset back from a saved rider.
        System.out.println("bob mounts: " + ToucanPassengerApi.tryMountAvailable(CART, cart, bob, Vec3.ZERO, new Vec3(0.0D, 0.1D, 0.0D)));
        // Places each rider now, so that rider.position() in the loop below reports the seat
        // position and not where the player was created.
        cart.getPassengers().forEach(cart::positionRider);
        for (Entity rider : cart.getPassengers()) {
            Vec3 at = rider.position();
            System.out.printf("  %s: seat %s at (%.2f, %.2f, %.2f)%n", names.get(rider),
                    ToucanPassengerApi.seatOf(cart, rider), at.x, at.y, at.z);
        }
        // Both seats are already taken at this point, so the loop that follows shows who still
        // rides after carol's attempt and in which seat.
        System.out.println("carol takes the driver seat: " + ToucanPassengerApi.tryTakeDriverSeat(CART, cart, carol));
        for (Player rider : List.of(alice, bob, carol)) {
            System.out.printf("  %s: %s%n", names.get(rider), rider.isPassenger() ? "seat " + ToucanPassengerApi.seatOf(cart, rider) : "not riding");
        }
        // Round-trips alice through save and load into a fresh Player. Printing the
        // ToucanLibPassenger compound next to layoutOf and customOffsetOf on the loaded copy shows
        // which passenger data survives.
        CompoundTag saved = alice.saveWithoutId(new CompoundTag());
        Player loaded = new Player(level);
        loaded.load(saved);
        System.out.println("alice saved as " + saved.getCompound("ToucanLibPassenger") + ", loaded with layout "
                + ToucanPassengerApi.layoutOf(loaded) + " and offset " + ToucanPassengerApi.customOffsetOf(loaded));
    }

    private static void slotClicks(Minecraft minecraft) {
        // Hooks the screen mouse event so that the invoker calls below reach the handlers
        // registered here. Without this call no handler would see the clicks.
        ToucanSlotInteractions.registerClientEvents();
        ResourceLocation handler = ResourceLocation.fromNamespaceAndPath("example", "quick_move");
        // Listens on mouse button 0, fires only when the clicked slot holds items, and returns
        // CONSUME so the click goes no further.
        ToucanSlotInteractions.register(handler, 0, context -> !context.slotStack().isEmpty(), context -> {
            System.out.println("  " + handler + " took the click on " + context.slotStack());
            return ToucanSlotInteractionResult.CONSUME;
        });
        AbstractContainerMenu menu = new AbstractContainerMenu();
        Slot slot = new Slot(8, 18);
        // The diamond stack makes the first click pass the handler's non-empty check.
        slot.set(new ItemStack(new Item(ResourceLocation.withDefaultNamespace("diamond")), 5));
        menu.slots.add(slot);
        AbstractContainerScreen<AbstractContainerMenu> screen = new AbstractContainerScreen<>(menu, Component.literal("Chest")) {
        };
        // Initialises the screen at the window's GUI-scaled size, 427 x 240, which fixes where the
        // container image is placed.
        screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        // The container image is centred: 176 x 166 on a 427 x 240 GUI starts at (125, 37).
        for (double[] click : new double[][] {{125 + 8 + 4, 37 + 18 + 4}, {125 + 40, 37 + 18 + 4}}) {
            // The first click lands 4 px inside the slot at (133, 55). The second is at x = 165,
            // 32 px right of the slot's left edge, so it misses the 16 px slot.
            System.out.printf("Click at (%.0f, %.0f):%n", click[0], click[1]);
            // interruptsFurtherEvaluation is true only when a handler consumed the click.
            boolean taken = ClientScreenInputEvent.MOUSE_CLICKED_PRE.invoker()
                    .mouseClicked(minecraft, screen, click[0], click[1], 0).interruptsFurtherEvaluation();
            // With the diamond in the slot, only the second click ends up here.
            if (!taken) {
                System.out.println("  no handler took it; the screen handles it as usual");
            }
        }
    }

    private static void crosshair(Minecraft minecraft) {
        // Registers one main-hand bar 16 wide and 8 tall that is always visible, with progress
        // fixed at 0.75.
        ToucanCrosshairCooldownIndicators.register(ResourceLocation.fromNamespaceAndPath("example", "dash"),
                ResourceLocation.fromNamespaceAndPath("example", "dash_background"),
                ResourceLocation.fromNamespaceAndPath("example", "dash_progress"), 16, 8, InteractionHand.MAIN_HAND,
                player -> true, (player, partialTick) -> 0.75D);
        GuiGraphics graphics = new GuiGraphics(minecraft);
        // Draws every visible registered bar for the client player at partial tick 0.
        // graphics.drawn records each draw call as a line of text for printing.
        ToucanCrosshairCooldownIndicators.renderRegistered(graphics, minecraft.player, 0.0F);
        System.out.println("Crosshair cooldown frame drew:");
        graphics.drawn.forEach(line -> System.out.println("  " + line));
    }
}
