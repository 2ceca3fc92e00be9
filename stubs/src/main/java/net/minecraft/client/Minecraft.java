// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.client;

import java.io.File;
import java.net.URL;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.PaintingTextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * The client, one per process. The host puts the world in (level, player); resources are read
 * from "assets/<namespace>/<path>" on the class path; nothing is shown and execute runs at once.
 */
public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final File gameDirectory = new File("run");
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);

    private final Window window = new Window(854, 480, 2.0);
    /**
     * The partial tick is always 0 here, unlike Minecraft's, which runs from 0 to 1 between ticks.
     */
    private final DeltaTracker timer = DeltaTracker.ZERO;
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer, blockRenderer, font);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new BlockEntityRenderDispatcher(font, () -> blockRenderer, () -> itemRenderer, () -> entityRenderDispatcher);
    private final PaintingTextureManager paintingTextures = new PaintingTextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = Minecraft::findResource;

    private Minecraft() {}

    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Closes the open screen (it is told so) and opens the new one at the window's GUI size. */
    public void setScreen(@Nullable Screen newScreen) {
        if (screen != null && screen != newScreen) screen.removed();
        // Unlike Minecraft, which swaps a null screen for the title screen when no level is
        // loaded, this stub simply leaves no screen open.
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Runs the task now: the stand-in has a single client thread. */
    public void execute(Runnable task) {
        // Unlike Minecraft, which queues a task sent from another thread, this stub runs every
        // task at once on the calling thread.
        task.run();
    }

    public Window getWindow() { return window; }
    public DeltaTracker getTimer() { return timer; }
    public ModelManager getModelManager() { return modelManager; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public BlockColors getBlockColors() { return blockColors; }
    public ItemColors getItemColors() { return itemColors; }
    public PaintingTextureManager getPaintingTextures() { return paintingTextures; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }

    /** Sprites by name on the given atlas (no pixels are loaded). */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return name -> new TextureAtlasSprite(atlas, name);
    }

    private static Optional<Resource> findResource(ResourceLocation location) {
        URL url = Minecraft.class.getClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(null, url::openStream));
    }
}
