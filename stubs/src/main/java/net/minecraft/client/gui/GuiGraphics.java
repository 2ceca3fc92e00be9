// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Records what is drawn, one line per call, in screen coordinates (the pose applied), so a
 * screen can be read back from {@link #drawn}. Anything wholly outside the scissor is dropped
 * (tooltips float above it). Scissor rectangles are taken as screen coordinates.
 */
public class GuiGraphics {
    /** The records, oldest first, e.g. {@code fill 0,0 10,10 #ff000000} or {@code text 4,4 #ffffff "Hi"}. */
    public final List<String> drawn = new ArrayList<>();

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /**
     * The Minecraft argument is ignored here, whereas Minecraft's GuiGraphics keeps the client it
     * is given.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() { return pose; }

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }

    public void flush() { bufferSource.endBatch(); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, String.format("#%08x", color));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** Returns the x just past the text, as the real call does. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int end = x + font.width(text) + (dropShadow ? 1 : 0);
        record("text", x, y, end, y + font.lineHeight, String.format("#%06x \"%s\"", color, text));
        return end;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
                     int uWidth, int vHeight, int textureWidth, int textureHeight) {
        // The UV offset, region size and texture size are ignored; Minecraft samples that region
        // of the texture, but here only the target rectangle and texture name are recorded.
        record("blit", x, y, x + width, y + height, String.valueOf(texture));
    }

    /**
     * The blit offset is ignored here, while Minecraft uses it as the depth of the sprite quad.
     */
    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        record("blit", x, y, x + width, y + height, String.valueOf(sprite));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        record("item", x, y, x + 16, y + 16, String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    /**
     * The image argument is ignored here; Minecraft draws that tooltip component below the text
     * lines.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        String text = lines.stream().map(c -> "\"" + c.getString() + "\"").collect(Collectors.joining(" | "));
        record("tooltip", mouseX + 12, mouseY - 12, mouseX + 12, mouseY - 12, text);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] box = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            box = new int[]{Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(box);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private void record(String what, int x1, int y1, int x2, int y2, String detail) {
        Vector3f a = pose.last().pose().transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = pose.last().pose().transformPosition(new Vector3f(x2, y2, 0));
        int minX = Math.round(Math.min(a.x, b.x)), minY = Math.round(Math.min(a.y, b.y));
        int maxX = Math.round(Math.max(a.x, b.x)), maxY = Math.round(Math.max(a.y, b.y));
        int[] clip = scissors.peek();
        if (clip != null && !what.equals("tooltip") && (maxX <= clip[0] || maxY <= clip[1] || minX >= clip[2] || minY >= clip[3])) return;
        if (what.equals("text") || what.equals("tooltip")) drawn.add(what + " " + minX + "," + minY + " " + detail);
        else drawn.add(what + " " + minX + "," + minY + " " + maxX + "," + maxY + " " + detail);
    }
}
