/*
 * Builds tooltip lines and renders them. The scroll-instruction helpers append gray base lines
 * plus three key-modifier variants, and scrollInstructions joins those lines into one multi-line
 * component. The appendDetails and appendAlternative overloads funnel from a KeyMapping to a
 * BooleanSupplier to a plain boolean. In the final overload of each group, the choice is made and
 * only the supplier for the chosen branch is evaluated. itemTooltipLines builds vanilla lines from
 * the client options and level, and renderBounded draws lines through a positioner clamped to the
 * area a scaled, translated screen covers.
 */
package com.ixdeto.toucanlib.client.tooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * Builders and helpers for item and GUI tooltips.
 *
 * @see net.minecraft.network.chat.Component#translatable(String, Object...)
 * @see net.minecraft.client.KeyMapping
 */
public final class ToucanTooltips {
    private ToucanTooltips() {
    }

    /**
     * The key's current translated name fills the placeholder of the shared hint translation, so
     * each call reflects the current binding.
     */
    public static Component revealHint(KeyMapping revealKey) {
        Objects.requireNonNull(revealKey, "revealKey");
        return Component.translatable("tooltip.toucanlib.hold_key_for_more", revealKey.getTranslatedKeyMessage())
            .withStyle(ChatFormatting.DARK_GRAY);
    }

    /**
     * Variant that takes an already built key name instead of reading one from a KeyMapping.
     */
    public static Component revealHint(Component keyName) {
        Objects.requireNonNull(keyName, "keyName");
        return Component.translatable("tooltip.toucanlib.hold_key_for_more", keyName)
            .withStyle(ChatFormatting.DARK_GRAY);
    }

    /** Build the scroll instructions as one newline-separated component. */
    public static Component scrollInstructions(String baseKey) {
        List<Component> lines = new ArrayList<>();
        appendScrollInstructions(lines, baseKey);
        // Starting empty and copying before each append yields, for one base key k, the text k,
        // newline, k_shift, newline, k_control, newline, k_control_shift.
        Component tooltip = Component.empty();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) tooltip = tooltip.copy().append("\n");
            tooltip = tooltip.copy().append(lines.get(i));
        }
        return tooltip;
    }

    public static void appendScrollInstructions(List<Component> tooltip, String baseKey) {
        // Uses baseKey itself as the single base line, so together with the three suffixed
        // variants four lines are added.
        appendScrollInstructions(tooltip, List.of(Component.translatable(baseKey)), baseKey);
    }

    /**
     * Generate gray hotkey hints after caller-supplied base instruction
     * lines.  {@code baseKey} is extended with the shift, control, and
     * control+shift suffixes.
     */
    public static void appendScrollInstructions(
        List<Component> tooltip,
        List<? extends Component> baseLines,
        String baseKey
    ) {
        // The argument checks run before anything is added. A null base line, however, throws
        // inside the loop after earlier base lines were already added.
        Objects.requireNonNull(tooltip, "tooltip");
        Objects.requireNonNull(baseLines, "baseLines");
        Objects.requireNonNull(baseKey, "baseKey");
        for (Component line : baseLines) {
            Objects.requireNonNull(line, "base instruction");
            // Each line is copied before styling, so the caller's components keep their own style.
            tooltip.add(line.copy().withStyle(ChatFormatting.GRAY));
        }
        // Suffixed keys are built by string concatenation and always follow the base lines in this
        // order.
        tooltip.add(Component.translatable(baseKey + "_shift").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(baseKey + "_control").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(baseKey + "_control_shift").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Expanded-only detail sugar.  Collapsed mode receives exclusively
     * {@code hint}; expanded mode lazily evaluates {@code details}.
     */
    public static void appendDetails(
        List<Component> tooltip,
        KeyMapping revealKey,
        Supplier<? extends List<? extends Component>> details
    ) {
        // Treats details as always present and uses the standard hint. revealHint rejects a null
        // key before anything is added.
        appendDetails(tooltip, revealKey, true, details, revealHint(revealKey));
    }

    public static void appendDetails(
        List<Component> tooltip,
        KeyMapping revealKey,
        boolean hasDetails,
        Supplier<? extends List<? extends Component>> details,
        Component hint
    ) {
        Objects.requireNonNull(revealKey, "revealKey");
        appendDetails(tooltip, revealKey::isDown, hasDetails, details, hint);
    }

    public static void appendDetails(
        List<Component> tooltip,
        BooleanSupplier revealState,
        boolean hasDetails,
        Supplier<? extends List<? extends Component>> details,
        Component hint
    ) {
        Objects.requireNonNull(revealState, "revealState");
        // The reveal state is sampled exactly once per call; the boolean overload does the rest.
        appendDetails(tooltip, revealState.getAsBoolean(), hasDetails, details, hint);
    }

    public static void appendDetails(
        List<Component> tooltip,
        boolean showDetails,
        boolean hasDetails,
        Supplier<? extends List<? extends Component>> details,
        Component hint
    ) {
        Objects.requireNonNull(tooltip, "tooltip");
        Objects.requireNonNull(details, "details");
        Objects.requireNonNull(hint, "hint");
        // With no details nothing is added, not even the hint, though the arguments were still
        // null-checked.
        if (!hasDetails) return;
        if (showDetails) {
            // The supplier runs only in expanded mode, so detail lines are never built while
            // collapsed.
            appendAll(tooltip, details.get());
        } else {
            tooltip.add(hint);
        }
    }

    /**
     * Compact-to-expanded substitution sugar.  Expanded content replaces the
     * compact content instead of augmenting it.
     */
    public static void appendAlternative(
        List<Component> tooltip,
        KeyMapping revealKey,
        Supplier<? extends List<? extends Component>> compact,
        Supplier<? extends List<? extends Component>> expanded
    ) {
        // Treats expanded content as always present and uses the standard hint for the key.
        appendAlternative(tooltip, revealKey, true, compact, expanded, revealHint(revealKey));
    }

    public static void appendAlternative(
        List<Component> tooltip,
        KeyMapping revealKey,
        boolean hasExpandedContent,
        Supplier<? extends List<? extends Component>> compact,
        Supplier<? extends List<? extends Component>> expanded,
        Component hint
    ) {
        Objects.requireNonNull(revealKey, "revealKey");
        appendAlternative(tooltip, revealKey::isDown, hasExpandedContent, compact, expanded, hint);
    }

    public static void appendAlternative(
        List<Component> tooltip,
        BooleanSupplier revealState,
        boolean hasExpandedContent,
        Supplier<? extends List<? extends Component>> compact,
        Supplier<? extends List<? extends Component>> expanded,
        Component hint
    ) {
        Objects.requireNonNull(revealState, "revealState");
        appendAlternative(tooltip, revealState.getAsBoolean(), hasExpandedContent, compact, expanded, hint);
    }

    public static void appendAlternative(
        List<Component> tooltip,
        boolean showExpanded,
        boolean hasExpandedContent,
        Supplier<? extends List<? extends Component>> compact,
        Supplier<? extends List<? extends Component>> expanded,
        Component hint
    ) {
        Objects.requireNonNull(tooltip, "tooltip");
        Objects.requireNonNull(compact, "compact");
        Objects.requireNonNull(expanded, "expanded");
        Objects.requireNonNull(hint, "hint");
        // Expanded lines appear only when both flags hold; in that case compact is never evaluated
        // and no hint is added.
        if (showExpanded && hasExpandedContent) {
            appendAll(tooltip, expanded.get());
            return;
        }
        appendAll(tooltip, compact.get());
        // The hint follows the compact lines only when expanded content exists, so without it the
        // output is the compact lines alone.
        if (hasExpandedContent) tooltip.add(hint);
    }

    /**
     * Appends in order. A null list throws before anything is added; a null element throws after
     * the earlier elements are already added.
     */
    private static void appendAll(List<Component> tooltip, List<? extends Component> lines) {
        Objects.requireNonNull(lines, "supplied lines");
        for (Component line : lines) {
            tooltip.add(Objects.requireNonNull(line, "tooltip line"));
        }
    }

    /** Build vanilla item tooltip lines, honouring the advanced-tooltips option. */
    public static List<Component> itemTooltipLines(ItemStack stack) {
        Objects.requireNonNull(stack, "stack");
        Minecraft minecraft = Minecraft.getInstance();
        TooltipFlag flag = minecraft.options.advancedItemTooltips
            ? TooltipFlag.ADVANCED
            : TooltipFlag.NORMAL;
        // Without a loaded level, the EMPTY context stands in so tooltip lines can still be built.
        Item.TooltipContext context = minecraft.level == null
            ? Item.TooltipContext.EMPTY
            : Item.TooltipContext.of(minecraft.level);
        return stack.getTooltipLines(context, minecraft.player, flag);
    }

    /** Render with vanilla presentation, clamped to a scaled screen's transformed bounds. */
    public static void renderBounded(
        GuiGraphics graphics,
        Font font,
        List<Component> tooltip,
        int mouseX,
        int mouseY,
        float scale,
        float translateX,
        float translateY
    ) {
        Objects.requireNonNull(graphics, "graphics");
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(tooltip, "tooltip");
        // An empty list returns before any conversion or rendering.
        if (tooltip.isEmpty()) return;
        List<FormattedCharSequence> lines = tooltip.stream()
            .map(Component::getVisualOrderText)
            .toList();
        graphics.renderTooltip(
            font,
            lines,
            boundedPositioner(graphics, scale, translateX, translateY),
            mouseX,
            mouseY
        );
    }

    private static ClientTooltipPositioner boundedPositioner(
        GuiGraphics graphics,
        float scale,
        float translateX,
        float translateY
    ) {
        // The 0.001 floor keeps zero or negative scales from dividing by zero or inverting the
        // bounds.
        float safeScale = Math.max(scale, 0.001F);
        // Maps the gui rectangle into the scaled space. With scale 2, translateX 10 and gui width
        // 200, minX is ceil(-10/2) = -5 and maxX is floor(190/2) = 95; ceil and floor keep the
        // range inside the visible area.
        int minX = Mth.ceil(-translateX / safeScale);
        int minY = Mth.ceil(-translateY / safeScale);
        int maxX = Mth.floor((graphics.guiWidth() - translateX) / safeScale);
        int maxY = Mth.floor((graphics.guiHeight() - translateY) / safeScale);
        return new BoundedPositioner(minX, minY, maxX, maxY);
    }

    private record BoundedPositioner(int minX, int minY, int maxX, int maxY)
        implements ClientTooltipPositioner {
        /**
         * By default the tooltip sits 12 units right of and 12 above the cursor, and EDGE_MARGIN
         * keeps it 4 units inside the bounds.
         */
        private static final int OFFSET_X = 12;
        private static final int OFFSET_Y = -12;
        private static final int EDGE_MARGIN = 4;

        /**
         * The vanilla screen size is ignored in favour of the record's bounds.
         */
        @Override
        public Vector2ic positionTooltip(
            int unusedScreenWidth,
            int unusedScreenHeight,
            int mouseX,
            int mouseY,
            int tooltipWidth,
            int tooltipHeight
        ) {
            int x = mouseX + OFFSET_X;
            int y = mouseY + OFFSET_Y;
            int maxAllowedX = this.maxX - tooltipWidth - EDGE_MARGIN;
            int maxAllowedY = this.maxY - tooltipHeight - EDGE_MARGIN;
            // Overflow past the right or bottom flips the tooltip to the other side of the cursor.
            // With maxX 95, width 30 and mouseX 80, x starts at 92, exceeds the limit 61 and flips
            // to 38.
            if (x > maxAllowedX) x = mouseX - tooltipWidth - OFFSET_X;
            if (y > maxAllowedY) y = mouseY - tooltipHeight - OFFSET_Y;
            // The clamp keeps a flipped position inside the bounds. When the tooltip is wider than
            // the space, Math.max stops the upper limit falling below the lower one, so the
            // tooltip pins to the left margin.
            x = Mth.clamp(x, this.minX + EDGE_MARGIN, Math.max(this.minX + EDGE_MARGIN, maxAllowedX));
            y = Mth.clamp(y, this.minY + EDGE_MARGIN, Math.max(this.minY + EDGE_MARGIN, maxAllowedY));
            return new Vector2i(x, y);
        }
    }
}
