/*
 * Checks the tooltip helpers: the translated reveal hint, scroll instruction lines, the details
 * and alternative switches that choose between lazily supplied line lists, item tooltip lines
 * under the advanced tooltips option, and rendering bounded to the scaled screen. FAILING throws
 * when called, so any branch that builds lines it will not show fails the test.
 */
package com.ixdeto.toucanlib.client.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ToucanTooltipsTest {
    private static final Supplier<List<Component>> DETAILS = () -> List.of(Component.literal("detail"));
    /**
     * Fails the test if called, proving that a branch never asks for lines it does not show.
     */
    private static final Supplier<List<Component>> FAILING = () -> {
        throw new AssertionError("supplier must not run");
    };

    private static List<String> strings(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void revealHintIsTranslatedFromTheLibraryLanguageFile() {
        // The key's display name is filled into the translated text, and the style is dark gray.
        Component hint = ToucanTooltips.revealHint(new KeyMapping("key.sneak", "Left Shift"));
        assertEquals("Hold [Left Shift] for more", hint.getString());
        assertEquals(List.of(ChatFormatting.DARK_GRAY), ((MutableComponent) hint).getStyle());
    }

    @Test
    void scrollInstructionsAddHotkeyLinesWithoutRestylingTheCallersLines() {
        // The base key is followed by its _shift, _control and _control_shift variants, one per
        // line.
        assertEquals("a.scroll\na.scroll_shift\na.scroll_control\na.scroll_control_shift",
                ToucanTooltips.scrollInstructions("a.scroll").getString());
        MutableComponent base = Component.literal("base");
        List<Component> tooltip = new ArrayList<>();
        // The caller supplies the first line here, so only the three suffix lines come from key
        // "b"; the caller's component stays unstyled while the tooltip's first line is gray.
        ToucanTooltips.appendScrollInstructions(tooltip, List.of(base), "b");
        assertEquals(List.of("base", "b_shift", "b_control", "b_control_shift"), strings(tooltip));
        assertTrue(base.getStyle().isEmpty());
        assertEquals(List.of(ChatFormatting.GRAY), ((MutableComponent) tooltip.getFirst()).getStyle());
    }

    @Test
    void detailsShowWhileTheKeyIsDownElseTheHint() {
        KeyMapping key = new KeyMapping("key.sneak", "Left Shift");
        List<Component> tooltip = new ArrayList<>();
        // With the key up only the hint is added; after setDown(true) the next call adds the
        // details instead.
        ToucanTooltips.appendDetails(tooltip, key, DETAILS);
        key.setDown(true);
        ToucanTooltips.appendDetails(tooltip, key, DETAILS);
        // With the second flag false this overload adds nothing, not even the hint, and never
        // calls its supplier.
        ToucanTooltips.appendDetails(tooltip, true, false, FAILING, Component.literal("hint"));
        assertEquals(List.of("Hold [Left Shift] for more", "detail"), strings(tooltip));
    }

    @Test
    void alternativeReplacesCompactContentAndHintsOnlyWhenThereIsMore() {
        Supplier<List<Component>> compact = () -> List.of(Component.literal("compact"));
        List<Component> tooltip = new ArrayList<>();
        // Key down with more to show: details replace the compact lines. Key up: compact lines
        // plus the hint. Nothing more to show: compact lines alone with no hint, even with the key
        // down.
        ToucanTooltips.appendAlternative(tooltip, () -> true, true, FAILING, DETAILS, Component.literal("hint"));
        ToucanTooltips.appendAlternative(tooltip, false, true, compact, FAILING, Component.literal("hint"));
        ToucanTooltips.appendAlternative(tooltip, true, false, compact, FAILING, Component.literal("hint"));
        assertEquals(List.of("detail", "compact", "hint", "compact"), strings(tooltip));
    }

    @Test
    void itemTooltipLinesFollowTheAdvancedTooltipsOption() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        ItemStack stack = new ItemStack(new Item(ResourceLocation.parse("test:gem")));
        // Normal tooltips hold only the item's translation key; with advanced tooltips on, the
        // item id follows it.
        assertEquals(List.of("item.test.gem"), strings(ToucanTooltips.itemTooltipLines(stack)));
        minecraft.options.advancedItemTooltips = true;
        assertEquals(List.of("item.test.gem", "test:gem"), strings(ToucanTooltips.itemTooltipLines(stack)));
    }

    @Test
    void renderBoundedKeepsTheTooltipInsideTheScaledScreen() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.startClient(640, 480, 2));
        List<Component> tooltip = List.of(Component.literal("abc"));
        // The screen is 640 by 480 at scale 2, so 320 by 240, and each box is 18 by 8. At mouse
        // (100, 100) the box sits 12 right and 12 up at (112, 88). Near the top right at (310, 5)
        // it is pulled in to (280, 4). With scale 2 and x offset 40 it lands at (100, 108), and
        // the empty list draws nothing.
        ToucanTooltips.renderBounded(graphics, Minecraft.getInstance().font, tooltip, 100, 100, 1.0F, 0.0F, 0.0F);
        ToucanTooltips.renderBounded(graphics, Minecraft.getInstance().font, tooltip, 310, 5, 1.0F, 0.0F, 0.0F);
        ToucanTooltips.renderBounded(graphics, Minecraft.getInstance().font, tooltip, 130, 125, 2.0F, 40.0F, 0.0F);
        ToucanTooltips.renderBounded(graphics, Minecraft.getInstance().font, List.of(), 1, 1, 1.0F, 0.0F, 0.0F);
        assertEquals(List.of("tooltip 112 88 18 8 abc", "tooltip 280 4 18 8 abc", "tooltip 100 108 18 8 abc"), graphics.drawn);
    }
}
