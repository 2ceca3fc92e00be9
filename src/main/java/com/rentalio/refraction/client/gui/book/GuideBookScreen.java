/*
 * Client-only screen for an in-game guide book with three levels: a category list, the entries of
 * one category, and one entry's content. The book data is read from JSON resources into static
 * collections on first construction, and later instances share it. Each navigation method sets the
 * view and calls rebuildPages. That method turns the view into fixed-height blocks and packs them
 * onto pages, which are shown two at a time as a spread. Render draws the current spread and
 * records clickable rows every frame, and mouseClicked hit-tests against them; keys, the scroll
 * wheel and the arrow controls move between spreads.
 */
package com.rentalio.refraction.client.gui.book;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentalio.refraction.api.recipe.AssemblyBehaviors;
import com.rentalio.refraction.api.recipe.AssemblyRecipe;
import com.rentalio.refraction.api.recipe.ColorConsumingBehavior;
import com.rentalio.refraction.api.recipe.IAssemblyBehavior;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class GuideBookScreen extends Screen {

    /**
     * Book geometry in GUI pixels. The right page starts at PAGE_LEFT + PAGE_WIDTH + 12 = 206 and
     * ends at 384, which leaves the same 16-pixel margin as the left page inside the 400-pixel
     * width. Page numbers sit 6 below the page bottom, at 28 + 174 + 6 = 208.
     */
    private static final int BG_WIDTH = 400;
    private static final int BG_HEIGHT = 230;
    private static final int PAGE_WIDTH = 178;
    private static final int PAGE_HEIGHT = 174;
    private static final int PAGE_TOP = 28;
    private static final int PAGE_LEFT = 16;

    /**
     * Packed ARGB ints passed straight to fill and drawString.
     */
    private static final int COLOR_CASING = -15591908;
    private static final int COLOR_CASING_EDGE = -2010068760;
    private static final int COLOR_PAGE_BG = -15064533;
    private static final int COLOR_PAGE_EDGE = 1144047848;
    private static final int COLOR_TEXT = -2496782;
    private static final int COLOR_LINK = -11282433;
    private static final int COLOR_LINK_HOVER = -9362;
    private static final int COLOR_SUBTLE = -8152661;
    private static final int COLOR_RULE = 1716770815;
    private static final int COLOR_HOVER_FILL = 573622504;
    private static final int COLOR_RECIPE_FILL = 573622504;
    private static final int COLOR_PICTURE_EDGE = -13878455;

    /**
     * Selects which view rebuildPages builds; the back link and Escape step from CONTENT to
     * ENTRIES to CATEGORIES.
     */
    private enum State { CATEGORIES, ENTRIES, CONTENT }

    /**
     * entryIds keeps the JSON order and may name entries that failed to load; those are skipped
     * when the list is built.
     */
    private record CategoryInfo(String title, String description, List<String> entryIds) {}
    private record EntryInfo(String title, String description, List<ContentPart> content) {}
    /**
     * TEXT comes from a bare string in an entry's content array; the other three come from objects
     * whose type field matches.
     */
    private enum ContentType { TEXT, TEXTMODULAR, RECIPE, PICTURE }

    /**
     * resourceId is the recipe id for RECIPE and the texture location for PICTURE. langKey is set only
     * for the two text types.
     */
    private record ContentPart(ContentType type, String langKey, String resourceId, String subtext) {
        /**
         * Each factory leaves the fields its type does not use as null.
         */
        static ContentPart text(String langKey) {
            return new ContentPart(ContentType.TEXT, langKey, null, null);
        }

        static ContentPart textModular(String langKey) {
            return new ContentPart(ContentType.TEXTMODULAR, langKey, null, null);
        }

        static ContentPart recipe(String recipeId, String subtext) {
            return new ContentPart(ContentType.RECIPE, null, recipeId, subtext);
        }

        static ContentPart picture(String texturePath, String subtext) {
            return new ContentPart(ContentType.PICTURE, null, texturePath, subtext);
        }
    }

    /**
     * Vertical layout unit. rebuildPages sums height() to split blocks across pages, and render
     * advances y by the same height after each draw, so both uses agree on where every block sits.
     */
    private interface PageBlock {
        int height();
        void draw(GuiGraphics graphics, Font font, int x, int y);
    }

    /**
     * One wrapped line of body text in a fixed 9-pixel slot.
     */
    private record TextLine(Component line) implements PageBlock {
        public int height()  { return 9; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            graphics.drawString(font, line, x, y, COLOR_TEXT, false);
        }
    }

    /**
     * Centres the line across the page width; used for the category-list and entry-list headings.
     */
    private record Heading(Component line) implements PageBlock {
        public int height() { return 11; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            graphics.drawString(font, line,
                    x + (PAGE_WIDTH - font.width(line)) / 2, y, COLOR_TEXT, false);
        }
    }

    /**
     * Empty gap whose height record component satisfies PageBlock.height().
     */
    private record Spacer(int height) implements PageBlock {
        public void draw(GuiGraphics graphics, Font font, int x, int y) {}
    }

    /**
     * One-pixel line inset 4 pixels from each page edge, inside a 5-pixel slot.
     */
    private record Rule() implements PageBlock {
        public int height() { return 5; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            graphics.fill(x + 4, y + 2, x + PAGE_WIDTH - 4, y + 3, COLOR_RULE);
        }
    }

    /**
     * texW and texH are the file's pixel size, used for UV mapping; drawW and drawH are the scaled
     * size computed in rebuildPages.
     */
    private record Picture(ResourceLocation texture, int texW, int texH,
                           int drawW, int drawH, @Nullable String subtext) implements PageBlock {
        /**
         * Image height, plus 11 for a caption line when there is one, plus 4 of padding; an
         * 87-pixel image with a caption takes 102.
         */
        public int height() { return drawH + (subtext == null || subtext.isEmpty() ? 0 : 11) + 4; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            int ix = x + (PAGE_WIDTH - drawW) / 2;

            // The frame is one pixel larger than the image on every side and is drawn first, so
            // the image covers all but its border.
            graphics.fill(ix - 1, y - 1, ix + drawW + 1, y + drawH + 1, COLOR_PICTURE_EDGE);
            // Samples the whole texture from (0,0) to (texW,texH) and stretches it into drawW by
            // drawH.
            graphics.blit(texture, ix, y, drawW, drawH, 0f, 0f, texW, texH, texW, texH);
            if (subtext != null && !subtext.isEmpty()) {
                Component cap = Component.literal(subtext).withStyle(s -> s.withItalic(true));
                int w = font.width(cap);
                graphics.drawString(font, cap, x + (PAGE_WIDTH - w) / 2, y + drawH + 3, COLOR_SUBTLE, false);
            }
        }
    }

    /**
     * Fixed 20-pixel slot: an 18-pixel band, the item icon inset by 1, and the label 20 pixels in
     * so it clears the icon.
     */
    private record RecipeLine(ItemStack result, Component label) implements PageBlock {
        public int height() { return 20; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            graphics.fill(x, y, x + PAGE_WIDTH, y + 18, COLOR_RECIPE_FILL);
            if (!result.isEmpty()) graphics.renderItem(result, x + 1, y + 1);
            graphics.drawString(font, label, x + 20, y + 5, COLOR_TEXT, false);
        }
    }

    /**
     * An inner class because drawing registers the row in the screen's links list and reads the
     * last mouse position. A row becomes clickable only after it has been drawn in the current
     * frame.
     */
    private final class LinkBlock implements PageBlock {
        final Component label;
        final Runnable onClick;
        LinkBlock(Component label, Runnable onClick) { this.label = label; this.onClick = onClick; }
        public int height() { return 13; }
        public void draw(GuiGraphics graphics, Font font, int x, int y) {
            LinkRow row = new LinkRow(x, y, PAGE_WIDTH, 12, onClick);
            links.add(row);
            boolean hover = row.hover(lastMouseX, lastMouseY);
            if (hover) graphics.fill(x - 2, y - 2, x + PAGE_WIDTH + 2, y + 10, COLOR_HOVER_FILL);
            // The marker changes on hover, and the text is shortened to fit the page width.
            String text = (hover ? "▸ " : "• ") + label.getString();
            graphics.drawString(font, ellipsize(font, text, PAGE_WIDTH - 2), x, y,
                    hover ? COLOR_LINK_HOVER : COLOR_LINK, false);
        }
    }

    /**
     * Click area with a half-open hit test (x <= mx < x + w), so two rows placed end to end never
     * both match the same point.
     */
    private static final class LinkRow {
        final int x, y, w, h;
        final Runnable onClick;
        LinkRow(int x, int y, int w, int h, Runnable onClick) {
            this.x = x; this.y = y; this.w = w; this.h = h; this.onClick = onClick;
        }
        boolean hover(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Filled by the first screen that is built and kept for later ones; null until then, which is
     * what the constructor checks. entries is keyed by the reference string used in book.json.
     */
    private static List<CategoryInfo> categories;
    private static Map<String, EntryInfo> entries;

    /**
     * Pixel sizes keyed by texture location string, including the 128x128 fallback, so
     * computeIfAbsent reads each texture at most once.
     */
    private static final Map<String, int[]> PNG_SIZES = new HashMap<>();

    /**
     * spread is the index of the visible page pair: spread s shows pages 2s and 2s+1.
     */
    private State state = State.CATEGORIES;
    /**
     * Stays -1 until a category is opened. showContent does not reset it, so back navigation can
     * return to the entry list.
     */
    private int selectedCategory = -1;
    @Nullable private String selectedEntryId = null;
    private int spread;

    /**
     * pages is replaced by rebuildPages; links is cleared and refilled on every render.
     */
    private final List<List<PageBlock>> pages = new ArrayList<>();
    private final List<LinkRow> links = new ArrayList<>();
    /**
     * Mouse position from the latest render, read by LinkBlock.draw for hover highlighting.
     */
    private int lastMouseX, lastMouseY;

    public GuideBookScreen() {
        super(Component.translatable("refraction.book.name"));
        if (categories == null) loadData();
    }

    @Override
    protected void init() {
        super.init();
        // Repaginates whenever init runs, since wrapText measures with font.
        rebuildPages();
    }

    /**
     * Reads book.json's categories into CategoryInfo records and loads each referenced entry from
     * book/<path>.json in that entry's namespace. An entry listed under several categories is
     * loaded only once. A missing book.json leaves both collections empty but non-null, so the
     * constructor does not try again.
     */
    private static void loadData() {
        categories = new ArrayList<>();
        entries = new LinkedHashMap<>();

        JsonObject bookJson = loadJson(ResourceLocation.fromNamespaceAndPath("refraction", "book/book.json"));
        if (bookJson == null) return;

        JsonArray cats = bookJson.getAsJsonArray("categories");
        if (cats == null) return;

        for (JsonElement catEl : cats) {
            JsonObject catObj = catEl.getAsJsonObject();
            // title is read without a check, so every category object needs one; a missing
            // description becomes an empty string.
            String title = catObj.get("title").getAsString();
            String desc = getString(catObj, "description");

            List<String> entryIds = new ArrayList<>();
            JsonArray entriesArr = catObj.getAsJsonArray("entries");
            if (entriesArr != null) {
                for (JsonElement e : entriesArr) entryIds.add(e.getAsString());
            }

            categories.add(new CategoryInfo(title, desc, entryIds));

            for (String entryRef : entryIds) {
                if (entries.containsKey(entryRef)) continue;
                // For example, reference refraction:basics loads refraction:book/basics.json.
                ResourceLocation entryLoc = ResourceLocation.parse(entryRef);
                String path = "book/" + entryLoc.getPath() + ".json";
                JsonObject entryJson = loadJson(
                        ResourceLocation.fromNamespaceAndPath(entryLoc.getNamespace(), path));
                // An entry whose file is missing stays out of the map, and the entry list skips
                // it.
                if (entryJson == null) continue;

                String eTitle = getString(entryJson, "title");
                String eDesc = getString(entryJson, "description");
                List<ContentPart> content = new ArrayList<>();
                JsonArray contentArr = entryJson.getAsJsonArray("content");
                if (contentArr != null) {
                    for (JsonElement c : contentArr) {
                        // A bare string is a language key for plain text.
                        if (c.isJsonPrimitive()) {
                            content.add(ContentPart.text(c.getAsString()));
                        } else if (c.isJsonObject()) {
                            JsonObject obj = c.getAsJsonObject();
                            String type = obj.get("type").getAsString();
                            // An object with any other type value adds nothing.
                            switch (type) {
                                case "textmodular" -> content.add(ContentPart.textModular(obj.get("text").getAsString()));
                                case "recipe" -> content.add(ContentPart.recipe(
                                        obj.get("recipe").getAsString(),
                                        getString(obj, "subtext")));
                                case "picture" -> content.add(ContentPart.picture(
                                        obj.get("picture").getAsString(),
                                        getString(obj, "subtext")));
                            }
                        }
                    }
                }
                entries.put(entryRef, new EntryInfo(eTitle, eDesc, content));
            }
        }
    }

    @Nullable
    private static JsonObject loadJson(ResourceLocation loc) {
        try {
            Optional<Resource> opt = Minecraft.getInstance().getResourceManager().getResource(loc);
            if (opt.isEmpty()) return null;
            try (InputStream is = opt.get().open();
                 BufferedReader reader = new BufferedReader(
                         new InputStreamReader(is, StandardCharsets.UTF_8))) {
                return new Gson().fromJson(reader, JsonObject.class);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Yields an empty string for a missing key or a non-primitive value, never null.
     */
    private static String getString(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el != null && el.isJsonPrimitive() ? el.getAsString() : "";
    }

    // Reads width and height from the PNG IHDR header; falls back to 128x128.
    private static int[] pngSize(ResourceLocation file) {
        // The fallback is stored too, so an unreadable file is not read again.
        return PNG_SIZES.computeIfAbsent(file.toString(), k -> {
            try {
                Optional<Resource> opt = Minecraft.getInstance().getResourceManager().getResource(file);
                if (opt.isPresent()) {
                    try (InputStream is = opt.get().open()) {
                        byte[] header = is.readNBytes(24);
                        // A file shorter than 24 bytes falls through to the 128x128 fallback.
                        if (header.length == 24) {
                            // A PNG starts with an 8-byte signature followed by the IHDR chunk's
                            // length and type, so the width is at bytes 16-19 and the height at
                            // 20-23, each big-endian.
                            int w = ((header[16] & 0xff) << 24) | ((header[17] & 0xff) << 16)
                                    | ((header[18] & 0xff) << 8) | (header[19] & 0xff);
                            int h = ((header[20] & 0xff) << 24) | ((header[21] & 0xff) << 16)
                                    | ((header[22] & 0xff) << 8) | (header[23] & 0xff);
                            return new int[]{w, h};
                        }
                    }
                }
            } catch (IOException ignored) {}
            return new int[]{128, 128};
        });
    }

    /**
     * Each show method sets the view, returns to the first spread and repaginates. Changing state
     * without going through one of them would leave pages holding the old view.
     */
    private void showCategories() {
        state = State.CATEGORIES;
        selectedCategory = -1;
        selectedEntryId = null;
        spread = 0;
        rebuildPages();
    }

    /**
     * rebuildPages checks catIndex and falls back to the category list when it is out of range.
     */
    private void showEntries(int catIndex) {
        state = State.ENTRIES;
        selectedCategory = catIndex;
        selectedEntryId = null;
        spread = 0;
        rebuildPages();
    }

    private void showContent(String entryId) {
        state = State.CONTENT;
        selectedEntryId = entryId;
        spread = 0;
        rebuildPages();
    }

    /**
     * Builds the block list for the current view, then packs the blocks greedily onto pages
     * PAGE_HEIGHT pixels tall.
     */
    private void rebuildPages() {
        List<PageBlock> blocks = new ArrayList<>();

        switch (state) {
            case CATEGORIES -> {
                blocks.add(new Heading(Component.translatable("refraction.book.name").plainCopy()
                        .withStyle(s -> s.withBold(true))));
                blocks.add(new Rule());
                blocks.add(new Spacer(4));
                for (int i = 0; i < categories.size(); i++) {
                    int idx = i;
                    CategoryInfo cat = categories.get(i);
                    // idx is a per-iteration copy, so each lambda opens its own category.
                    blocks.add(new LinkBlock(Component.translatable(cat.title), () -> showEntries(idx)));
                }
            }
            case ENTRIES -> {
                // An out-of-range index switches to the category list. showCategories repaginates
                // by itself, so this call returns instead of paginating an empty list.
                if (selectedCategory < 0 || selectedCategory >= categories.size()) {
                    showCategories();
                    return;
                }
                CategoryInfo cat = categories.get(selectedCategory);
                blocks.add(new Heading(Component.translatable(cat.title).plainCopy()
                        .withStyle(s -> s.withBold(true))));
                blocks.add(new Rule());
                blocks.add(new Spacer(4));
                for (String entryId : cat.entryIds) {
                    EntryInfo entry = entries.get(entryId);
                    if (entry == null) continue;
                    blocks.add(new LinkBlock(Component.translatable(entry.title).plainCopy(),
                            () -> showContent(entryId)));
                }
            }
            case CONTENT -> {
                EntryInfo entry = selectedEntryId != null ? entries.get(selectedEntryId) : null;
                // A missing entry leaves blocks empty, which later produces a single blank page.
                if (entry == null) break;

                Component title = Component.translatable(entry.title).plainCopy()
                        .withStyle(s -> s.withBold(true));
                // The title is wrapped like body text, so a long title spans several lines.
                for (Component line : wrapText(title.getString()))
                    blocks.add(new TextLine(line.copy().withStyle(title.getStyle())));
                blocks.add(new Rule());
                blocks.add(new Spacer(2));

                for (ContentPart part : entry.content) {
                    switch (part.type) {
                        case TEXT -> {
                            String translated = Component.translatable(part.langKey).getString();
                            for (Component line : wrapText(translated)) blocks.add(new TextLine(line));
                            blocks.add(new Spacer(4));
                        }
                        case TEXTMODULAR -> {
                            String processed = processTextModular(
                                    Component.translatable(part.langKey).getString());
                            for (Component line : wrapText(processed)) blocks.add(new TextLine(line));
                            blocks.add(new Spacer(4));
                        }
                        case RECIPE -> {
                            ItemStack result = resolveRecipeResult(part.resourceId);
                            // Label precedence: the subtext if it is set, otherwise the result
                            // item's name, otherwise the raw recipe id.
                            String name = part.subtext != null && !part.subtext.isEmpty()
                                    ? part.subtext
                                    : !result.isEmpty() ? result.getHoverName().getString() : part.resourceId;
                            blocks.add(new RecipeLine(result, Component.literal(name)));
                            blocks.add(new Spacer(3));
                        }
                        case PICTURE -> {
                            ResourceLocation tex = ResourceLocation.parse(part.resourceId);
                            int[] size = pngSize(tex);
                            // Fits the width to the page less 4 and keeps the aspect ratio. For
                            // example, a 256x128 file gives drawW = min(174, 256) = 174 and drawH
                            // = 128 * 174 / 256 = 87.
                            int drawW = Math.min(PAGE_WIDTH - 4, size[0]);
                            int drawH = Math.max(1, size[1] * drawW / Math.max(1, size[0]));
                            int maxH = PAGE_HEIGHT - 20;
                            // A tall image is then scaled down to 154 pixels high. For example, a
                            // 64x512 file gives drawW 64 and drawH 512, which become 64 * 154 /
                            // 512 = 19 wide and 154 high.
                            if (drawH > maxH) {
                                drawW = Math.max(1, drawW * maxH / drawH);
                                drawH = maxH;
                            }
                            blocks.add(new Picture(tex, size[0], size[1], drawW, drawH, part.subtext));
                            blocks.add(new Spacer(3));
                        }
                    }
                }
            }
        }

        pages.clear();
        List<PageBlock> page = new ArrayList<>();
        int used = 0;
        for (PageBlock block : blocks) {
            int h = block.height();
            // A block starts a new page only if the page already holds something. With 170 used, a
            // 9-pixel line (179 > 174) moves to a fresh page. A block taller than the page is
            // still placed alone on one page.
            if (used > 0 && used + h > PAGE_HEIGHT) {
                pages.add(page);
                page = new ArrayList<>();
                used = 0;
            }
            page.add(block);
            used += h;
        }
        // Always at least one page, so render and maxSpread always have a page 0.
        if (!page.isEmpty()) pages.add(page);
        if (pages.isEmpty()) pages.add(new ArrayList<>());

        // Keeps spread in range when the new content has fewer pages; the show methods already
        // reset it to 0.
        spread = Math.min(spread, maxSpread());
    }

    private int maxSpread() {
        // Two pages per spread, so 1 or 2 pages give 0, 3 pages give 1, and 5 pages give 2.
        return Math.max(0, (pages.size() - 1) / 2);
    }

    /**
     * Looks the id up first among the assembly behaviours, taking the result from the two
     * behaviour types that expose one. It then tries the loaded world's recipe manager. With no
     * world, or no match, it returns an empty stack.
     */
    private ItemStack resolveRecipeResult(@Nullable String recipeId) {
        if (recipeId == null) return ItemStack.EMPTY;
        IAssemblyBehavior behavior = AssemblyBehaviors.getBehaviors().get(recipeId);
        if (behavior instanceof AssemblyRecipe recipe) {
            return recipe.getResult();
        }
        if (behavior instanceof ColorConsumingBehavior colorRecipe) {
            return colorRecipe.getResult();
        }
        if (minecraft != null && minecraft.level != null) {
            Optional<? extends RecipeHolder<?>> vanilla = minecraft.level.getRecipeManager()
                    .byKey(ResourceLocation.parse(recipeId));
            if (vanilla.isPresent()) {
                return vanilla.get().value().getResultItem(minecraft.level.registryAccess());
            }
        }
        return ItemStack.EMPTY;
    }

    private List<Component> wrapText(String text) {
        // Turns <br> markers into newlines before splitting, so splitLines breaks there. Each
        // split line comes back as a plain literal component.
        text = text.replace("<br>", "\n").replace("<br/>", "\n")
                .replace("§1", "§b");
        List<Component> out = new ArrayList<>();
        font.getSplitter().splitLines(text, PAGE_WIDTH, Style.EMPTY)
                .forEach(t -> out.add(Component.literal(t.getString())));
        return out;
    }

    /**
     * Replaces [player] with the local player's display name, or with Player when there is no
     * player.
     */
    private static String processTextModular(String text) {
        String playerName = Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getDisplayName().getString() : "Player";
        return text.replace("[player]", playerName);
    }

    /**
     * Drops one character at a time until the text plus an ellipsis fits; if nothing fits, the
     * result is the ellipsis alone.
     */
    private static String ellipsize(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        String out = text;
        while (!out.isEmpty() && font.width(out + "…") > maxWidth) {
            out = out.substring(0, out.length() - 1);
        }
        return out + "…";
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Stored before any drawing, so LinkBlock hover checks in this frame use the current
        // position.
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        // Called through super because this class's own renderBackground draws nothing.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);

        int bx = (width - BG_WIDTH) / 2;
        int by = (height - BG_HEIGHT) / 2;

        drawTechBackground(graphics, bx, by);

        // Links are rebuilt from what is drawn each frame, so clicks can only hit rows shown in
        // the current view and spread.
        links.clear();

        if (state != State.CATEGORIES) {
            Component label = Component.literal("« ").append(Component.translatable("gui.back"));
            LinkRow back = new LinkRow(bx + PAGE_LEFT, by + 12, font.width(label) + 4, 10, () -> {
                // The category index survives showContent, so content opened from an entry list
                // returns to that list.
                if (state == State.CONTENT && selectedCategory >= 0) showEntries(selectedCategory);
                else showCategories();
            });
            links.add(back);
            graphics.drawString(font, label, back.x, back.y,
                    back.hover(mouseX, mouseY) ? COLOR_LINK_HOVER : COLOR_SUBTLE, false);
        }

        for (int side = 0; side < 2; side++) {
            int pageIndex = spread * 2 + side;
            // Left page at PAGE_LEFT; the right page starts 12 pixels past the left page's right
            // edge.
            int px = bx + (side == 0 ? PAGE_LEFT : PAGE_LEFT + PAGE_WIDTH + 12);
            int py = by + PAGE_TOP;
            // The last spread may have no right page, in which case the blocks and the number are
            // both skipped.
            if (pageIndex >= pages.size()) continue;

            // The scissor clips drawing to the page panel, because a block taller than the page is
            // still placed on it.
            graphics.enableScissor(px - 2, py - 2, px + PAGE_WIDTH + 2, py + PAGE_HEIGHT + 2);
            int y = py;
            for (PageBlock block : pages.get(pageIndex)) {
                block.draw(graphics, font, px, y);
                y += block.height();
            }
            graphics.disableScissor();

            // Page numbers are 1-based, so spread 1 shows 3 and 4.
            String num = String.valueOf(pageIndex + 1);
            graphics.drawString(font, num, px + (PAGE_WIDTH - font.width(num)) / 2,
                    py + PAGE_HEIGHT + 6, COLOR_SUBTLE, false);
        }

        // Arrows appear only when there is more than one spread, and each one only when it can
        // move.
        if (maxSpread() > 0) {
            int controlsY = by + PAGE_TOP + PAGE_HEIGHT + 6;
            if (spread > 0) {
                LinkRow prev = new LinkRow(bx + BG_WIDTH / 2 - 24, controlsY, 12, 10, () -> flip(-1));
                links.add(prev);
                graphics.drawString(font, "◀", prev.x, prev.y,
                        prev.hover(mouseX, mouseY) ? COLOR_LINK_HOVER : COLOR_LINK, false);
            }
            if (spread < maxSpread()) {
                LinkRow next = new LinkRow(bx + BG_WIDTH / 2 + 14, controlsY, 12, 10, () -> flip(1));
                links.add(next);
                graphics.drawString(font, "▶", next.x, next.y,
                        next.hover(mouseX, mouseY) ? COLOR_LINK_HOVER : COLOR_LINK, false);
            }
        }

        // The inherited render runs last, so any widgets draw over the book.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn once, under the book, at the top of render.
    }

    /**
     * Draws the outer casing with a 1-pixel border, the corner squares, a rule above the pages,
     * two bordered page panels, and a divider at bx + 200, which is the centre of the 400-pixel
     * book.
     */
    private void drawTechBackground(GuiGraphics graphics, int bx, int by) {
        graphics.fill(bx - 4, by - 4, bx + BG_WIDTH + 4, by + BG_HEIGHT + 4, COLOR_CASING);
        graphics.fill(bx - 4, by - 4, bx + BG_WIDTH + 4, by - 3, COLOR_CASING_EDGE);
        graphics.fill(bx - 4, by + BG_HEIGHT + 3, bx + BG_WIDTH + 4, by + BG_HEIGHT + 4, COLOR_CASING_EDGE);
        graphics.fill(bx - 4, by - 4, bx - 3, by + BG_HEIGHT + 4, COLOR_CASING_EDGE);
        graphics.fill(bx + BG_WIDTH + 3, by - 4, bx + BG_WIDTH + 4, by + BG_HEIGHT + 4, COLOR_CASING_EDGE);

        // Each corner square reaches from 4 outside to 4 inside the book's edge: an 8x8 square in
        // the edge colour with a 6x6 centre in the casing colour.
        for (int[] c : new int[][] {
                {bx - 4, by - 4},
                {bx + BG_WIDTH - 4, by - 4},
                {bx - 4, by + BG_HEIGHT - 4},
                {bx + BG_WIDTH - 4, by + BG_HEIGHT - 4}
        }) {
            graphics.fill(c[0], c[1], c[0] + 8, c[1] + 8, COLOR_CASING_EDGE);
            graphics.fill(c[0] + 1, c[1] + 1, c[0] + 7, c[1] + 7, COLOR_CASING);
        }

        graphics.fill(bx + PAGE_LEFT, by + PAGE_TOP - 4, bx + BG_WIDTH - PAGE_LEFT, by + PAGE_TOP - 3, COLOR_CASING_EDGE);

        for (int side = 0; side < 2; side++) {
            int px = bx + (side == 0 ? PAGE_LEFT : PAGE_LEFT + PAGE_WIDTH + 12);
            int py = by + PAGE_TOP;
            graphics.fill(px - 4, py - 4, px + PAGE_WIDTH + 4, py + PAGE_HEIGHT + 4, COLOR_PAGE_BG);
            graphics.fill(px - 4, py - 4, px + PAGE_WIDTH + 4, py - 3, COLOR_PAGE_EDGE);
            graphics.fill(px - 4, py + PAGE_HEIGHT + 3, px + PAGE_WIDTH + 4, py + PAGE_HEIGHT + 4, COLOR_PAGE_EDGE);
            graphics.fill(px - 4, py - 4, px - 3, py + PAGE_HEIGHT + 4, COLOR_PAGE_EDGE);
            graphics.fill(px + PAGE_WIDTH + 3, py - 4, px + PAGE_WIDTH + 4, py + PAGE_HEIGHT + 4, COLOR_PAGE_EDGE);
        }

        graphics.fill(bx + PAGE_LEFT + PAGE_WIDTH + 6, by + PAGE_TOP - 4,
                bx + PAGE_LEFT + PAGE_WIDTH + 7, by + PAGE_TOP + PAGE_HEIGHT + 4, COLOR_CASING_EDGE);
    }

    private void flip(int dir) {
        // Clamps to 0..maxSpread, so flipping past either end leaves spread unchanged.
        spread = Math.max(0, Math.min(maxSpread(), spread + dir));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) follows links; other buttons go to the inherited handler.
        if (button == 0) {
            // The first row hit wins, in the order render added the rows: back link, then page
            // links, then arrows. The loop runs over a copy of the list.
            for (LinkRow link : new ArrayList<>(links)) {
                if (link.hover(mouseX, mouseY)) {
                    Minecraft.getInstance().getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
                    link.onClick.run();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A negative scrollY (scrolling down) moves forward; any other value, including zero,
        // moves back.
        flip(scrollY < 0 ? 1 : -1);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        switch (keyCode) {
            case GLFW.GLFW_KEY_ESCAPE:
                // Escape steps back one level and is consumed; on the category list it falls
                // through to the inherited handler.
                if (state == State.CONTENT) { if (selectedCategory >= 0) showEntries(selectedCategory); else showCategories(); return true; }
                if (state == State.ENTRIES) { showCategories(); return true; }
                break;
            case GLFW.GLFW_KEY_LEFT:
            case GLFW.GLFW_KEY_PAGE_UP:
                flip(-1); return true;
            case GLFW.GLFW_KEY_RIGHT:
            case GLFW.GLFW_KEY_PAGE_DOWN:
                flip(1); return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
