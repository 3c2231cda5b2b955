// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector2ic;

/** Draws on the GUI; keeps a line for each draw, so a run can print what was drawn. */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final GuiSpriteManager sprites;
    public final List<String> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.sprites = minecraft.getGuiSprites();
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * Only records the call with the corners as passed; the game renders the filled rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        draw("fill", x1, y1, x2, y2, Integer.toHexString(color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        draw("item", stack, x, y);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        draw("decorations", stack, x, y);
    }

    /** Returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        draw("string", text, x, y, Integer.toHexString(color), dropShadow, "z=" + pose.last().pose().m32());
        return x + font.width(text);
    }

    /** Asks the positioner where the tooltip goes; one line is 8 high, more lines 10 each. */
    public void renderTooltip(Font font, List<FormattedCharSequence> lines, ClientTooltipPositioner positioner,
            int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int height = lines.size() == 1 ? 8 : lines.size() * 10;
        Vector2ic position = positioner.positionTooltip(guiWidth(), guiHeight(), mouseX, mouseY, width, height);
        draw("tooltip", position.x(), position.y(), width, height,
                lines.stream().map(FormattedCharSequence::text).collect(Collectors.joining("|")));
    }

    private void innerBlit(ResourceLocation atlasLocation, int x1, int x2, int y1, int y2, int blitOffset,
            float minU, float maxU, float minV, float maxV) {
        draw("blit", atlasLocation, x1, x2, y1, y2, blitOffset, minU, maxU, minV, maxV);
    }

    /**
     * Every draw method of this stub ends here, so calls leave only text in drawn and render
     * nothing, unlike the game.
     */
    private void draw(String kind, Object... args) {
        drawn.add(Stream.of(args).map(String::valueOf).collect(Collectors.joining(" ", kind + " ", "")));
    }
}
