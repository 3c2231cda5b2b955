/*
 * Keeps a registry of cooldown indicators drawn beside the crosshair and renders them every frame.
 * register checks its input, appends an Entry to a locked list and publishes an unmodifiable copy
 * into a volatile snapshot. renderRegistered and Registration.registered read only that snapshot,
 * so rendering takes no lock. Each visible entry goes on the side of the arm that holds its hand
 * and stacks outward from the crosshair. It draws a background sprite, then a progress sprite cut
 * to the clamped recovery fraction. Closing the returned registration removes the entry and
 * publishes the snapshot again.
 */
package com.ixdeto.toucanlib.client;

import com.ixdeto.toucanlib.mixin.client.ToucanGuiGraphicsAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.ToDoubleBiFunction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;

public final class ToucanCrosshairCooldownIndicators {
    /**
     * Pixels between the screen center and the inner edge of the first indicator on either side.
     */
    private static final int CROSSHAIR_GAP = 9;
    /**
     * Pixels between neighbouring indicators stacked on the same side.
     */
    private static final int INDICATOR_GAP = 1;

    /**
     * Registration order decides stacking: earlier entries sit closer to the crosshair. The list
     * is only touched inside synchronized methods.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();
    /**
     * Replaced whole after every change, so a frame in progress keeps iterating a consistent list
     * while another thread registers or unregisters.
     */
    private static volatile List<Entry> entrySnapshot = List.of();

    private ToucanCrosshairCooldownIndicators() {}

    public static synchronized ToucanCrosshairCooldownRegistration register(
            ResourceLocation id,
            ResourceLocation backgroundSprite,
            ResourceLocation progressSprite,
            int width,
            int height,
            InteractionHand hand,
            Predicate<LocalPlayer> visible,
            ToDoubleBiFunction<LocalPlayer, Float> recoveryProgress
    ) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(backgroundSprite, "backgroundSprite");
        Objects.requireNonNull(progressSprite, "progressSprite");
        Objects.requireNonNull(hand, "hand");
        Objects.requireNonNull(visible, "visible");
        Objects.requireNonNull(recoveryProgress, "recoveryProgress");
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Indicator dimensions must be positive");
        }
        // A linear scan makes each id unique among live entries; an id can be registered again
        // after its handle is closed.
        if (ENTRIES.stream().anyMatch(existing -> existing.id.equals(id))) {
            throw new IllegalArgumentException("Duplicate crosshair cooldown indicator: " + id);
        }
        Entry entry = new Entry(
                id,
                backgroundSprite,
                progressSprite,
                width,
                height,
                hand,
                visible,
                recoveryProgress
        );
        ENTRIES.add(entry);
        // The entry becomes visible to rendering only once the new snapshot is published.
        refreshSnapshot();
        // The handle is tied to this Entry instance; Entry has no equals override, so removal
        // matches by identity.
        return new Registration(entry);
    }

    public static void renderRegistered(GuiGraphics graphics, LocalPlayer player, float partialTick) {
        int centerX = graphics.guiWidth() / 2;
        int centerY = graphics.guiHeight() / 2;
        // These offsets grow only for drawn entries, so a hidden indicator leaves no gap.
        int leftOffset = 0;
        int rightOffset = 0;
        for (Entry entry : entrySnapshot) {
            if (!entry.visible.test(player)) {
                continue;
            }

            // The off hand maps to the opposite arm, so a left-handed player's main-hand indicator
            // is placed on the left.
            HumanoidArm arm = entry.hand == InteractionHand.MAIN_HAND
                    ? player.getMainArm()
                    : player.getMainArm().getOpposite();
            boolean onRight = arm == HumanoidArm.RIGHT;
            int sideOffset = onRight ? rightOffset : leftOffset;
            int x = indicatorX(centerX, entry.width, onRight, sideOffset);
            // Integer division centers vertically: a height of 5 gives y = centerY - 2.
            int y = centerY - entry.height / 2;

            blitOrientedSprite(graphics, entry.backgroundSprite, entry.width, entry.height, x, y, entry.width, entry.height, onRight);

            // The supplier may return any double; clamping keeps the fill within the sprite.
            float progress = Mth.clamp((float) entry.recoveryProgress.applyAsDouble(player, partialTick), 0.0F, 1.0F);
            int progressWidth = revealWidth(progress, entry.width);
            // No progress sprite is drawn when the fill rounds down to zero pixels.
            if (progressWidth > 0) {
                blitOrientedSprite(
                        graphics,
                        entry.progressSprite,
                        entry.width,
                        entry.height,
                        progressX(x, entry.width, progressWidth, onRight),
                        y,
                        progressWidth,
                        entry.height,
                        onRight
                );
            }

            // With width 16 and offset 0, the next indicator on that side starts 17 pixels further
            // out.
            int nextOffset = sideOffset + entry.width + INDICATOR_GAP;
            if (onRight) {
                rightOffset = nextOffset;
            } else {
                leftOffset = nextOffset;
            }
        }
    }

    // Scales by width and rounds down, so the full width is only reached at complete progress.
    static int revealWidth(float progress, int width) {
        // With width 15, progress 0.5 gives 7 and 0.99 gives 14. The outer min and max keep the
        // result between 0 and width.
        return Math.min(width, Math.max(0, (int) (Mth.clamp(progress, 0.0F, 1.0F) * width)));
    }

    /**
     * With centerX 160, width 16 and offset 0, a right indicator starts at 169 and a left one at
     * 135, ending at 151, so both sit 9 pixels from center.
     */
    static int indicatorX(int centerX, int width, boolean onRight, int sideOffset) {
        return onRight
                ? centerX + CROSSHAIR_GAP + sideOffset
                : centerX - CROSSHAIR_GAP - sideOffset - width;
    }

    static int progressX(int x, int width, int progressWidth, boolean onRight) {
        // On the right the fill hugs the outer right edge: width 16 and progressWidth 4 put it at
        // x + 12. On the left it starts at x, so both sides fill from the outside in.
        return onRight ? x + width - progressWidth : x;
    }

    private static void blitOrientedSprite(
            GuiGraphics graphics,
            ResourceLocation spriteLocation,
            int textureWidth,
            int textureHeight,
            int x,
            int y,
            int width,
            int height,
            boolean flipHorizontally
    ) {
        // The cast depends on GuiGraphics implementing the accessor interface at runtime;
        // otherwise it throws ClassCastException.
        ToucanGuiGraphicsAccessor accessor = (ToucanGuiGraphicsAccessor) graphics;
        TextureAtlasSprite sprite = accessor.toucanlib$getSprites().getSprite(spriteLocation);
        float minU = sprite.getU(0.0F);
        // Only the first width/textureWidth fraction of the sprite's U range is sampled, so a
        // partial width crops the texture instead of squeezing it.
        float maxU = sprite.getU((float) width / textureWidth);
        float minV = sprite.getV(0.0F);
        float maxV = sprite.getV((float) height / textureHeight);
        accessor.toucanlib$innerBlit(
                sprite.atlasLocation(),
                x,
                x + width,
                y,
                y + height,
                0,
                flipHorizontally ? maxU : minU,
                flipHorizontally ? minU : maxU,
                minV,
                maxV
        );
    }

    /**
     * Returns false when the entry is already gone, so closing a handle twice does nothing. The
     * snapshot is rebuilt only on an actual change.
     */
    private static synchronized boolean unregister(Entry entry) {
        boolean removed = ENTRIES.remove(entry);
        if (removed) {
            refreshSnapshot();
        }
        return removed;
    }

    /**
     * Called only while the class lock is held, from register and unregister.
     */
    private static void refreshSnapshot() {
        entrySnapshot = List.copyOf(ENTRIES);
    }

    /**
     * Immutable record of one indicator's sprites, size, hand and callbacks.
     */
    private static final class Entry {
        private final ResourceLocation id;
        private final ResourceLocation backgroundSprite;
        private final ResourceLocation progressSprite;
        private final int width;
        private final int height;
        private final InteractionHand hand;
        private final Predicate<LocalPlayer> visible;
        private final ToDoubleBiFunction<LocalPlayer, Float> recoveryProgress;

        private Entry(
                ResourceLocation id,
                ResourceLocation backgroundSprite,
                ResourceLocation progressSprite,
                int width,
                int height,
                InteractionHand hand,
                Predicate<LocalPlayer> visible,
                ToDoubleBiFunction<LocalPlayer, Float> recoveryProgress
        ) {
            this.id = id;
            this.backgroundSprite = backgroundSprite;
            this.progressSprite = progressSprite;
            this.width = width;
            this.height = height;
            this.hand = hand;
            this.visible = visible;
            this.recoveryProgress = recoveryProgress;
        }
    }

    private static final class Registration implements ToucanCrosshairCooldownRegistration {
        private final Entry entry;

        private Registration(Entry entry) {
            this.entry = entry;
        }

        @Override
        public ResourceLocation id() {
            return entry.id;
        }

        @Override
        public boolean registered() {
            // Reads the volatile snapshot, so it turns false as soon as close has published the
            // new list.
            return entrySnapshot.contains(entry);
        }

        @Override
        public void close() {
            // The removal result is ignored, which makes close idempotent.
            ToucanCrosshairCooldownIndicators.unregister(entry);
        }
    }
}
