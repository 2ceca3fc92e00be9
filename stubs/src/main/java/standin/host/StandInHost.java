// Stand-in for the game launcher (NeoForge's loader with a Minecraft client and server in one process): not served here.
package standin.host;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Boots the mods on the class path as the loader does, makes one world with one player shared by
 * the client and the server, and then carries out commands as a player or the console would:
 * one a line from standard input, each printing what came of it. Tests drive it through
 * {@link #boot()} and {@link #run(String)}.
 */
public final class StandInHost {

    /** The mods whose stand-ins are on the class path, reported as loaded. */
    private static final String[] STAND_IN_MODS = {"jei", "mekanism", "botania", "astralsorcery", "ftbchunks"};
    /** Packages of the stand-ins, which the mod scan skips. */
    private static final String[] HOST_PACKAGES = {"net.minecraft", "com.mojang", "net.neoforged", "mezz.jei", "mekanism",
            "velrondevs", "hellfirepvp", "dev.ftb", "standin"};

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft mc;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Jei jei = new Jei();

    private StandInHost(IEventBus modBus, List<ModConfig> configs, List<Class<?>> jeiPlugins) throws ReflectiveOperationException {
        this.modBus = modBus;
        this.configs.addAll(configs);
        server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        level = server.overworld();
        player = new ServerPlayer(server, level, "Player");
        player.setPos(0.5, 0, 0.5);
        level.addFreshEntity(player);
        PacketDistributor.connectedPlayer = player;
        ServerLifecycleHooks.handleServerStarted(server);

        mc = Minecraft.getInstance();
        // The client level is built from the server level here, unlike the game, where the client
        // keeps a separate level that the server's packets fill.
        mc.level = new ClientLevel(level);
        mc.player = new LocalPlayer(mc.level, player.blockPosition(), 0, "Player");
        syncClient();
        // JEI starts once the client has joined its world.
        for (Class<?> plugin : jeiPlugins) jei.load((IModPlugin) plugin.getConstructor().newInstance());
    }

    public static void main(String[] args) throws Exception {
        StandInHost host = boot();
        System.out.println("Booted; type commands, 'help' lists them.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            System.out.println(host.run(line));
        }
        ServerLifecycleHooks.handleServerStopped(host.server);
    }

    // ---- boot ----------------------------------------------------------------------------

    /** Loads every mod on the class path and starts the world. */
    public static StandInHost boot() {
        try {
            // The vanilla content registers itself when its holders load.
            Object[] vanilla = {Blocks.AIR, Items.AIR, EntityType.PLAYER, net.minecraft.world.item.crafting.RecipeType.CRAFTING, SoundEvents.BOOK_PAGE_TURN, ParticleTypes.END_ROD, ProbeBlocks.TYPE};
            for (String mod : STAND_IN_MODS) ModList.get().addLoaded(mod);

            IEventBus modBus = BusBuilder.builder().build();
            List<Class<?>> classes = scanModClasses();
            List<ModConfig> configs = new ArrayList<>();
            List<Class<?>> jeiPlugins = new ArrayList<>();
            for (Class<?> cls : classes) {
                Mod mod = cls.getAnnotation(Mod.class);
                if (mod == null) continue;
                ModList.get().addLoaded(mod.value());
                ModContainer container = new ModContainer(mod.value()) {
                };
                // Only a public constructor taking exactly (IEventBus, ModContainer) is used here,
                // unlike FML, which also accepts other parameter lists, such as none or one that
                // includes Dist.
                cls.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                configs.addAll(container.getConfigs());
            }
            for (Class<?> cls : classes) {
                EventBusSubscriber subscriber = cls.getAnnotation(EventBusSubscriber.class);
                // Every subscriber is registered whatever Dist it names, because client and server
                // share this process; the game registers a subscriber only on the physical sides
                // listed in its value.
                if (subscriber != null) (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(cls);
                if (cls.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(cls);
            }

            // Blocks before items, then the other registries.
            List<Registry<?>> registries = new ArrayList<>();
            BuiltInRegistries.REGISTRY.forEach(registries::add);
            registries.sort(Comparator.comparingInt(r -> r.key() == Registries.BLOCK ? 0 : r.key() == Registries.ITEM ? 1 : 2));
            for (Registry<?> registry : registries) modBus.post(new RegisterEvent(registry.key()));

            for (ModConfig config : configs) {
                ((ModConfigSpec) config.getSpec()).acceptConfig(Map.of());
                modBus.post(new ModConfigEvent.Loading(config));
            }
            modBus.addListener(ProbeBlocks::register);
            modBus.post(new RegisterCapabilitiesEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
            FMLCommonSetupEvent common = new FMLCommonSetupEvent();
            modBus.post(common);
            common.runEnqueuedWork();

            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runEnqueuedWork();
            registerClient(modBus);
            return new StandInHost(modBus, configs, jeiPlugins);
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new IllegalStateException("boot failed", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void registerClient(IEventBus modBus) {
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getEntityRenderers().forEach((type, provider) -> EntityRenderers.register((EntityType) type, (EntityRendererProvider) provider));
        renderers.getBlockEntityRenderers().forEach((type, provider) -> BlockEntityRenderers.register((BlockEntityType) type, (BlockEntityRendererProvider) provider));
        RegisterMenuScreensEvent screens = new RegisterMenuScreensEvent();
        modBus.post(screens);
        screens.getScreens().forEach((type, constructor) -> MenuScreens.register((MenuType) type, (MenuScreens.ScreenConstructor) constructor));
        modBus.post(new ModelEvent.RegisterGeometryLoaders());
        modBus.post(new ModelEvent.RegisterAdditional());
        RegisterColorHandlersEvent.Block blockColors = new RegisterColorHandlersEvent.Block();
        modBus.post(blockColors);
        blockColors.getBlockColors().forEach((block, color) -> Minecraft.getInstance().getBlockColors().register(color, block));
        RegisterColorHandlersEvent.Item itemColors = new RegisterColorHandlersEvent.Item();
        modBus.post(itemColors);
        itemColors.getItemColors().forEach((item, color) -> Minecraft.getInstance().getItemColors().register(color, item));
    }

    /** Every class built beside the host, outside the stand-ins, loaded without running it. */
    private static List<Class<?>> scanModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        // Mods are found by walking the folder that holds this class for @Mod classes, while the
        // loader finds them through each mod's metadata file and its annotation scan.
        Path root = Paths.get(StandInHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class"))
                    .forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '.')));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String file : names) {
            String name = file.substring(0, file.length() - ".class".length());
            boolean host = false;
            // Names containing $ are dropped, so a nested class that carries @Mod,
            // @EventBusSubscriber or @JeiPlugin is not picked up here, unlike FML's scan, which
            // covers nested classes.
            for (String prefix : HOST_PACKAGES) host |= name.startsWith(prefix + ".");
            if (!host && !name.contains("$") && !name.endsWith("package-info"))
                classes.add(Class.forName(name, false, StandInHost.class.getClassLoader()));
        }
        return classes;
    }

    // ---- commands -------------------------------------------------------------------------

    /** Carries out one command and says what came of it. */
    public String run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            String out = switch (a[0]) {
                case "help" -> HELP;
                case "setblock" -> setBlock(pos(a, 1), a[4]);
                case "give" -> give(a);
                case "hold" -> {
                    player.getInventory().selected = Integer.parseInt(a[1]);
                    yield "holding " + describe(player.getMainHandItem());
                }
                case "look" -> {
                    player.setYRot(Float.parseFloat(a[1]));
                    player.setXRot(Float.parseFloat(a[2]));
                    yield "looking yaw " + player.getYRot() + " pitch " + player.getXRot();
                }
                case "move" -> {
                    player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    yield "at " + player.position();
                }
                case "sneak" -> {
                    player.setShiftKeyDown(a[1].equals("on"));
                    yield "sneaking " + player.isShiftKeyDown();
                }
                case "place", "use" -> useOn(pos(a, 1), Direction.byName(a[4]));
                case "useair" -> useInAir();
                case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
                case "show" -> show(pos(a, 1));
                case "entities" -> entities();
                case "summon" -> {
                    Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(a[1])).create(level);
                    entity.setPos(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    level.addFreshEntity(entity);
                    yield "summoned " + a[1] + " #" + entity.getId() + " at " + entity.position();
                }
                case "inv" -> inventory();
                case "tooltip" -> tooltip(Integer.parseInt(a[1]));
                case "hopper" -> hopper(pos(a, 1), Direction.byName(a[4]), a.length > 5 && a[5].equals("out"));
                case "energy" -> energy(pos(a, 1), Direction.byName(a[4]), Integer.parseInt(a[5]));
                case "laser" -> laser(pos(a, 1), Direction.byName(a[4]), Long.parseLong(a[5]));
                case "drop" -> drop(a.length > 1 ? Integer.parseInt(a[1]) : player.getMainHandItem().getCount());
                case "dispense" -> dispense(pos(a, 1));
                case "craft" -> craft(a);
                case "scroll" -> scroll(Double.parseDouble(a[1]));
                case "screen" -> screen();
                case "click" -> {
                    mc.screen.mouseClicked(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
                    yield afterScreenInput();
                }
                case "drag" -> {
                    mc.screen.mouseDragged(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    yield afterScreenInput();
                }
                case "release" -> {
                    mc.screen.mouseReleased(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
                    yield afterScreenInput();
                }
                case "wheel" -> {
                    mc.screen.mouseScrolled(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
                    yield afterScreenInput();
                }
                case "type" -> {
                    for (char c : line.substring(line.indexOf(' ') + 1).toCharArray()) mc.screen.charTyped(c, 0);
                    yield afterScreenInput();
                }
                case "key" -> {
                    // As the window's key callback: down holds the key, up lets it go, neither does both.
                    if (a.length < 3 || a[2].equals("down")) mc.keyboardHandler.keyPress(mc.getWindow().getWindow(), Integer.parseInt(a[1]), 0, org.lwjgl.glfw.GLFW.GLFW_PRESS, 0);
                    if (a.length < 3 || a[2].equals("up")) mc.keyboardHandler.keyPress(mc.getWindow().getWindow(), Integer.parseInt(a[1]), 0, org.lwjgl.glfw.GLFW.GLFW_RELEASE, 0);
                    yield afterScreenInput();
                }
                case "close" -> {
                    mc.setScreen(null);
                    if (player.containerMenu != null) player.closeContainer();
                    yield "screen closed";
                }
                case "frame" -> frame();
                case "sounds" -> sounds();
                case "particles" -> {
                    String shown = mc.level.particles.isEmpty() ? "no particles" : String.join("\n", mc.level.particles);
                    mc.level.particles.clear();
                    yield shown;
                }
                case "creative" -> creative();
                case "jei" -> jei.describe();
                case "config" -> config(a[1], a[2]);
                case "time" -> {
                    level.setDayTime(Long.parseLong(a[1]));
                    yield "time " + level.getDayTime() + (level.isDay() ? " (day)" : " (night)");
                }
                case "team" -> team(a[1]);
                case "claim" -> claim(Integer.parseInt(a[1]), Integer.parseInt(a[2]), a[3]);
                case "probe" -> Probe.place(this, pos(a, 1), a[4]);
                case "probes" -> probes();
                default -> "unknown command '" + a[0] + "'; 'help' lists them";
            };
            syncClient();
            return out;
        } catch (RuntimeException e) {
            syncClient();
            return "error: " + e;
        }
    }

    private static final String HELP = String.join("\n",
            "setblock x y z id[prop=value,...]   give id [count] [key=int|bool ...]   hold slot   tooltip slot",
            "look yaw pitch   move x y z   sneak on|off   place|use x y z face   useair",
            "tick [n]   show x y z   entities   summon id x y z   inv   hopper x y z face [out]   energy x y z face amount   laser x y z face joules",
            "dispense x y z   drop [count]   craft slot...   scroll delta   time t   config key value",
            "screen   click x y [button]   drag x y dx dy   release x y   wheel x y delta   type text   key code [down|up]   close",
            "frame   sounds   particles   creative   jei   team name   claim chunkX chunkZ team   probe x y z energy|laser|mana|lumen   probes   quit");

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    /** The client sees the server's inventory and place, as single player does after a sync. */
    private void syncClient() {
        LocalPlayer local = mc.player;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++)
            local.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        local.getInventory().selected = player.getInventory().selected;
        local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        local.setShiftKeyDown(player.isShiftKeyDown());
        // The open menu's slots and cursor follow the server's menu, as its content packet does.
        if (mc.screen instanceof net.minecraft.client.gui.screens.inventory.MenuAccess<?> access && player.containerMenu != null
                && access.getMenu().containerId == player.containerMenu.containerId) {
            for (int i = 0; i < player.containerMenu.slots.size(); i++) access.getMenu().getSlot(i).set(player.containerMenu.getSlot(i).getItem().copy());
            access.getMenu().setCarried(player.containerMenu.getCarried().copy());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private String setBlock(BlockPos pos, String spec) {
        String id = spec.contains("[") ? spec.substring(0, spec.indexOf('[')) : spec;
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        BlockState state = block.defaultBlockState();
        if (spec.contains("[")) {
            for (String pair : spec.substring(spec.indexOf('[') + 1, spec.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = block.getStateDefinition().getProperty(kv[0]);
                state = state.setValue(property, (Comparable) property.getValue(kv[1]).orElseThrow());
            }
        }
        level.setBlockAndUpdate(pos, state);
        return "set " + pos.toShortString() + " to " + level.getBlockState(pos);
    }

    private String give(String[] a) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1])), a.length > 2 && !a[2].contains("=") ? Integer.parseInt(a[2]) : 1);
        for (int i = 2; i < a.length; i++) {
            if (!a[i].contains("=")) continue;
            String[] kv = a[i].split("=");
            CompoundTag tag = new CompoundTag();
            if (kv[1].equals("true") || kv[1].equals("false")) tag.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else tag.putInt(kv[0], kv[1].startsWith("#") ? (int) Long.parseLong(kv[1].substring(1), 16) : Integer.parseInt(kv[1]));
            net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, stack, t -> t.merge(tag));
        }
        String given = describe(stack);
        player.getInventory().add(stack);
        return "gave " + given + "; " + inventory();
    }

    /** Uses the held item on a block face as a player does: the client acts first, then the server. */
    private String useOn(BlockPos pos, Direction face) {
        Vec3 at = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        syncClient();
        useOnSide(mc.level, mc.player, hit);
        String result = useOnSide(level, player, hit);
        return result + "\n" + show(pos) + (face != null && !level.getBlockState(pos.relative(face)).isAir() ? "\n" + show(pos.relative(face)) : "")
                + messages();
    }

    private static String useOnSide(Level level, net.minecraft.world.entity.player.Player player, BlockHitResult hit) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        // Sneaking skips the block whenever the main hand holds something; the game checks both
        // hands. This host also posts no PlayerInteractEvent.RightClickBlock and makes no
        // onItemUseFirst call before the block, both of which NeoForge does.
        boolean skipBlock = player.isShiftKeyDown() && !stack.isEmpty();
        if (!skipBlock) {
            ItemInteractionResult itemResult = state.useItemOn(stack, level, player, hand, hit);
            if (itemResult.consumesAction()) return "block used: " + itemResult;
            if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult blockResult = state.useWithoutItem(level, player, hit);
                if (blockResult.consumesAction()) return "block used: " + blockResult;
            }
        }
        if (stack.isEmpty()) return "nothing happened";
        return "item used: " + stack.useOn(new UseOnContext(player, hand, hit));
    }

    private String useInAir() {
        syncClient();
        mc.player.getMainHandItem().use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        ItemStack stack = player.getMainHandItem();
        // No PlayerInteractEvent.RightClickItem is posted and the item cooldown is not checked
        // here, unlike the game's server-side useItem. The client-side result from the line above
        // is not kept either, because the next syncClient copies the server's inventory over it.
        var result = stack.use(level, player, InteractionHand.MAIN_HAND);
        player.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
        return "item used: " + result.getResult() + "; holding " + describe(player.getMainHandItem())
                + (mc.screen != null ? "; screen " + mc.screen.getClass().getSimpleName() + " opened" : "") + messages();
    }

    private String tick(int n) {
        for (int i = 0; i < n; i++) {
            // Each tick runs only the server and the open screen's tick. Minecraft.tick, which in
            // the game ticks the client level, its entities and the game mode, is not called here.
            server.tickServer(() -> true);
            if (mc.screen != null) mc.screen.tick();
        }
        return "ticked " + n + " (game time " + level.getGameTime() + ")" + messages();
    }

    private String messages() {
        if (player.clientMessages.isEmpty()) return "";
        StringBuilder out = new StringBuilder();
        for (Component message : player.clientMessages) out.append("\nmessage: ").append(message.getString());
        player.clientMessages.clear();
        return out.toString();
    }

    public String show(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity be = level.getBlockEntity(pos);
        String comparator = state.hasAnalogOutputSignal() ? " comparator " + state.getAnalogOutputSignal(level, pos) : "";
        int power = level.getBestNeighborSignal(pos);
        return pos.toShortString() + ": " + state + comparator + (power > 0 ? " powered " + power : "") + tint(mc.getBlockColors().getColor(state, mc.level, pos, 0))
                + (be == null ? "" : " " + be.saveWithoutMetadata(level.registryAccess()));
    }

    private String entities() {
        StringBuilder out = new StringBuilder();
        for (Entity entity : level.getAllEntities()) {
            out.append(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())).append(" #").append(entity.getId())
                    .append(String.format(" at (%.2f, %.2f, %.2f)", entity.getX(), entity.getY(), entity.getZ()));
            if (entity.getRemainingFireTicks() > 0) out.append(" burning ").append(entity.getRemainingFireTicks());
            if (entity instanceof ItemEntity item) out.append(" item ").append(describe(item.getItem()));
            if (entity != player && entity.getDeltaMovement().lengthSqr() > 0) out.append(" moving ").append(entity.getDeltaMovement());
            out.append('\n');
        }
        return out.toString().trim();
    }

    private String inventory() {
        StringBuilder out = new StringBuilder("inventory:");
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) out.append(' ').append(i).append('=').append(describe(stack)).append(tint(stack));
        }
        return out.append(" (holding slot ").append(player.getInventory().selected).append(')').toString();
    }

    /** A colour handler's tint as " tint #RRGGBB"; nothing for -1 (no handler, or white). */
    private static String tint(int color) {
        return color == -1 ? "" : String.format(" tint #%06X", color & 0xFFFFFF);
    }

    /** The item renderer's tint of the stack: its layer 0, or where that is untinted its layer 1 (coloured overlays). */
    private String tint(ItemStack stack) {
        int color = mc.getItemColors().getColor(stack, 0);
        return tint(color != -1 ? color : mc.getItemColors().getColor(stack, 1));
    }

    /** The lines the client shows when the stack in that inventory slot is hovered. */
    private String tooltip(int slot) {
        return String.join("\n", mc.player.getInventory().getItem(slot).getTooltipLines(mc.level::registryAccess, mc.player,
                net.minecraft.world.item.TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    public static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        net.minecraft.world.item.component.CustomData data = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        return stack.getCount() + "x " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + (data == null ? "" : " " + data.copyTag());
    }

    /** Puts the held stack in through the block's item capability, as a hopper does, or takes out. */
    private String hopper(BlockPos pos, Direction side, boolean out) {
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler == null) return "no item handler at " + pos.toShortString() + " " + side;
        if (out) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack taken = handler.extractItem(i, 64, false);
                if (!taken.isEmpty()) {
                    String took = "took " + describe(taken);
                    player.getInventory().add(taken);
                    return took;
                }
            }
            return "nothing to take";
        }
        ItemStack held = player.getMainHandItem();
        ItemStack left = held;
        // The whole held stack is offered slot by slot and up to 64 items are taken at once,
        // unlike a real hopper, which moves one item per transfer.
        for (int i = 0; i < handler.getSlots() && !left.isEmpty(); i++) left = handler.insertItem(i, left, false);
        player.setItemInHand(InteractionHand.MAIN_HAND, left);
        return "inserted " + (held.getCount() - left.getCount()) + ", holding " + describe(left) + "\n" + show(pos);
    }

    private String energy(BlockPos pos, Direction side, int amount) {
        IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side);
        if (storage == null) return "no energy storage at " + pos.toShortString() + " " + side;
        int taken = storage.receiveEnergy(amount, false);
        return "energy in " + taken + ", stored " + storage.getEnergyStored() + "/" + storage.getMaxEnergyStored();
    }

    /** Gives joules to the block's Mekanism laser receptor on that face, as a Mekanism laser's beam does. */
    private String laser(BlockPos pos, Direction face, long joules) {
        var receptor = level.getCapability(mekanism.common.capabilities.Capabilities.LASER_RECEPTOR, pos, face);
        if (receptor == null) return "no laser receptor at " + pos.toShortString() + " " + face;
        receptor.receiveLaserEnergy(joules);
        return "laser gave " + joules + " J\n" + show(pos);
    }

    /** Throws count of the held stack forward, as the drop key does. */
    private String drop(int count) {
        ItemEntity item = player.drop(player.getMainHandItem().split(count), true);
        return item == null ? "nothing to drop" : "dropped " + describe(item.getItem()) + " #" + item.getId() + "; holding " + describe(player.getMainHandItem());
    }

    /** Fills a dispenser with the held stack and fires it once. */
    private String dispense(BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity dispenser)) return "no dispenser at " + pos.toShortString();
        if (!player.getMainHandItem().isEmpty()) {
            dispenser.setItem(0, player.getMainHandItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        // The dispenser fires with no redstone, through its scheduled tick run at once. In the
        // game, a rising redstone signal schedules that tick four ticks later, and the dispenser
        // picks a random non-empty slot.
        level.getBlockState(pos).tick(level, pos, level.random);
        return "dispensed; in the dispenser: " + describe(dispenser.getItem(0));
    }

    /** Crafts one result from the given inventory slots laid in a grid, taking one of each. */
    private String craft(String[] a) {
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 1; i < a.length; i++) grid.add(player.getInventory().getItem(Integer.parseInt(a[i])).copyWithCount(1));
        // Slots are packed left to right in rows of at most three with no gaps. For example, five
        // slots give width 3, then one empty cell pads the list to six, making a 3x2 grid. A real
        // crafting grid keeps its empty cells where the player leaves them.
        int width = Math.min(3, grid.size());
        while (grid.size() % width != 0) grid.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(width, grid.size() / width, grid);
        var recipe = level.getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level);
        if (recipe.isEmpty()) return "no recipe";
        ItemStack result = recipe.get().value().assemble(input, level.registryAccess());
        // Each input slot shrinks by one and no remaining items, such as an emptied bucket, are
        // handed back, unlike the crafting table's result slot.
        for (int i = 1; i < a.length; i++) player.getInventory().getItem(Integer.parseInt(a[i])).shrink(1);
        player.getInventory().add(result.copy());
        return "crafted " + describe(result) + "; " + inventory();
    }

    private String scroll(double delta) {
        syncClient();
        boolean canceled = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled();
        return (canceled ? "scroll taken by the mod" : "scroll passed on") + "; holding " + describe(player.getMainHandItem());
    }

    // ---- the client's view ---------------------------------------------------------------

    /** Opens on the client the menu the server opened for the player, as the open-screen packet does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openMenuScreen() {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || (mc.screen instanceof net.minecraft.client.gui.screens.inventory.MenuAccess<?> access && access.getMenu().containerId == menu.containerId))
            return;
        MenuType type = menu.getType();
        var constructor = MenuScreens.getConstructor(type);
        if (constructor == null) return;
        AbstractContainerMenu clientMenu = type.create(menu.containerId, mc.player.getInventory(), player.getLastMenuData());
        mc.setScreen((net.minecraft.client.gui.screens.Screen) constructor.create(clientMenu, mc.player.getInventory(), player.getLastMenuTitle()));
        syncClient();
    }

    private String screen() {
        openMenuScreen();
        if (mc.screen == null) return "no screen open";
        GuiGraphics graphics = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        mc.screen.render(graphics, 0, 0, 0);
        graphics.flush();
        return mc.screen.getClass().getSimpleName() + " " + mc.screen.width + "x" + mc.screen.height + ":\n" + String.join("\n", graphics.drawn);
    }

    private String afterScreenInput() {
        openMenuScreen();
        return mc.screen == null ? "screen closed" : "ok (" + mc.screen.getClass().getSimpleName() + ")";
    }

    /** Draws one frame: every block entity and entity with a renderer, the level stage and the HUD. */
    private String frame() {
        StringBuilder out = new StringBuilder();
        BufferUploader.takeDrawn();
        Camera camera = mc.gameRenderer.getMainCamera();
        camera.setup(mc.level, mc.player, false, false, 0);
        for (BlockEntity be : level.getAllBlockEntities()) {
            if (mc.getBlockEntityRenderDispatcher().getRenderer(be) == null) continue;
            PoseStack pose = new PoseStack();
            Vec3 rel = Vec3.atLowerCornerOf(be.getBlockPos()).subtract(camera.getPosition());
            pose.translate(rel.x, rel.y, rel.z);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            mc.getBlockEntityRenderDispatcher().render(be, 0, pose, buffers);
            buffers.endBatch();
            out.append(drawn(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " at " + be.getBlockPos().toShortString()));
        }
        for (Entity entity : level.getAllEntities()) {
            if (entity == player || mc.getEntityRenderDispatcher().getRenderer(entity) == null) continue;
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            Vec3 rel = entity.position().subtract(camera.getPosition());
            // Every entity is drawn at the full-bright packed light 0xF000F0, whereas the game
            // passes the light at the entity's position.
            mc.getEntityRenderDispatcher().render(entity, rel.x, rel.y, rel.z, entity.getYRot(), 0, new PoseStack(), buffers, 0xF000F0);
            buffers.endBatch();
            out.append(drawn(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " #" + entity.getId()));
        }
        // Only the AFTER_TRANSLUCENT_BLOCKS stage is posted, while the game posts every stage in
        // each frame.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), camera));
        out.append(drawn("level stage"));
        // The look ray reaches 5 blocks, while the game takes block reach from the player's block
        // interaction range attribute, 4.5 by default.
        BlockHitResult look = level.clip(new net.minecraft.world.level.ClipContext(player.getEyePosition(), player.getEyePosition().add(player.getLookAngle().scale(5)),
                net.minecraft.world.level.ClipContext.Block.OUTLINE, net.minecraft.world.level.ClipContext.Fluid.NONE, player));
        if (look.getType() == BlockHitResult.Type.BLOCK)
            NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(camera, look));
        GuiGraphics hud = new GuiGraphics(mc, new MultiBufferSource.BufferSource());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
        hud.flush();
        out.append(drawn("hud"));
        for (String line : hud.drawn) out.append("hud: ").append(line).append('\n');
        return out.toString().trim();
    }

    private static String drawn(String what) {
        List<MeshData> meshes = BufferUploader.takeDrawn();
        if (meshes.isEmpty()) return "";
        int vertices = 0;
        for (MeshData mesh : meshes) vertices += mesh.drawState().vertexCount();
        return what + " drew " + meshes.size() + " meshes, " + vertices + " vertices\n";
    }

    private String sounds() {
        List<String> played = new ArrayList<>(level.playedSounds);
        level.playedSounds.clear();
        return played.isEmpty() ? "no sounds" : String.join("\n", played);
    }

    private String creative() {
        StringBuilder out = new StringBuilder();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            // The tab is built with no feature flags and no operator permission, while the game
            // passes the world's enabled features and the player's permission.
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false, level.registryAccess()));
            out.append(tab.getDisplayName().getString()).append(" (").append(tab.getDisplayItems().size()).append(" items):");
            for (ItemStack stack : tab.getDisplayItems()) out.append("\n  ").append(describe(stack));
        }
        return out.toString();
    }

    private String config(String key, String value) {
        for (ModConfig config : configs) {
            ModConfigSpec spec = (ModConfigSpec) config.getSpec();
            Map<String, Object> values = new HashMap<>();
            for (ModConfigSpec.ConfigValue<?> v : spec.getValues()) values.put(String.join(".", v.getPath()), v.get());
            if (!values.containsKey(key)) continue;
            Object old = values.get(key);
            values.put(key, old instanceof Boolean ? Boolean.valueOf(value) : old instanceof Integer ? Integer.valueOf(value) : (Object) Double.valueOf(value));
            spec.acceptConfig(values);
            // The value is set by command and Reloading is posted at once, while the game posts
            // Reloading when the config file on disk changes.
            modBus.post(new ModConfigEvent.Reloading(config));
            return "config " + key + " = " + values.get(key);
        }
        return "no config key " + key;
    }

    private final Map<String, dev.ftb.mods.ftbteams.api.Team> teams = new HashMap<>();

    private dev.ftb.mods.ftbteams.api.Team teamNamed(String name) {
        return teams.computeIfAbsent(name, n -> {
            UUID id = UUID.nameUUIDFromBytes(n.getBytes());
            return () -> id;
        });
    }

    private String team(String name) {
        dev.ftb.mods.ftbchunks.api.FTBChunksAPI.api();
        dev.ftb.mods.ftbteams.api.FTBTeamsAPI.api().setTeam(player.getUUID(), teamNamed(name));
        return "player joined team " + name;
    }

    private String claim(int chunkX, int chunkZ, String name) {
        dev.ftb.mods.ftbchunks.api.FTBChunksAPI.api().claim(new dev.ftb.mods.ftblibrary.math.ChunkDimPos(Level.OVERWORLD, chunkX, chunkZ), teamNamed(name));
        return "chunk " + chunkX + "," + chunkZ + " claimed by " + name;
    }

    // ---- JEI -----------------------------------------------------------------------------

    /** What JEI is told by the plugins, and how it lays out and draws their recipes. */
    private static final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
        final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        final List<String> catalysts = new ArrayList<>();
        final List<String> info = new ArrayList<>();

        void load(IModPlugin plugin) {
            // Only categories, recipes and catalysts are asked for, in that order. Real JEI also
            // calls the plugin's other registration methods, such as subtypes, ingredients and GUI
            // handlers, and then onRuntimeAvailable.
            plugin.registerCategories(this);
            plugin.registerRecipes(this);
            plugin.registerRecipeCatalysts(this);
        }

        @Override public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) categories.put(category.getRecipeType(), category);
        }

        @Override public IJeiHelpers getJeiHelpers() { return this; }

        @Override public IGuiHelper getGuiHelper() { return this; }

        @Override public IDrawable createBlankDrawable(int width, int height) {
            return new IDrawable() {
                @Override public int getWidth() { return width; }

                @Override public int getHeight() { return height; }
            };
        }

        @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
            recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
        }

        @Override public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... descriptionComponents) {
            StringBuilder text = new StringBuilder(ingredient instanceof ItemStack stack ? StandInHost.describe(stack) : String.valueOf(ingredient)).append(":");
            for (Component c : descriptionComponents) text.append(' ').append(c.getString());
            info.add(text.toString());
        }

        @Override public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
            for (RecipeType<?> type : recipeTypes) catalysts.add(StandInHost.describe(ingredient) + " for " + type.getUid());
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        String describe() {
            StringBuilder out = new StringBuilder();
            categories.forEach((type, category) -> {
                IDrawable background = category.getBackground();
                out.append("category ").append(type.getUid()).append(" \"").append(category.getTitle().getString()).append('"')
                        .append(background == null ? "" : " " + background.getWidth() + "x" + background.getHeight()).append('\n');
                for (Object recipe : recipes.getOrDefault(type, List.of())) {
                    out.append(" recipe:");
                    ((IRecipeCategory) category).setRecipe((IRecipeLayoutBuilder) (role, x, y) -> {
                        out.append("\n  ").append(role == RecipeIngredientRole.INPUT ? "input" : "output").append(" at ").append(x).append(',').append(y);
                        return new IRecipeSlotBuilder() {
                            @Override public IRecipeSlotBuilder addIngredients(net.minecraft.world.item.crafting.Ingredient ingredient) {
                                for (ItemStack stack : ingredient.getItems()) out.append(' ').append(StandInHost.describe(stack));
                                return this;
                            }

                            @Override public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
                                out.append(' ').append(StandInHost.describe(itemStack));
                                return this;
                            }
                        };
                    }, recipe, new mezz.jei.api.recipe.IFocusGroup() {
                    });
                    GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance(), new MultiBufferSource.BufferSource());
                    ((IRecipeCategory) category).draw(recipe, new mezz.jei.api.gui.ingredient.IRecipeSlotsView() {
                    }, graphics, 0, 0);
                    for (String line : graphics.drawn) out.append("\n  draws ").append(line);
                    out.append('\n');
                }
            });
            for (String catalyst : catalysts) out.append("catalyst ").append(catalyst).append('\n');
            for (String line : info) out.append("info ").append(line).append('\n');
            return out.toString().trim();
        }
    }

    // ---- probes ---------------------------------------------------------------------------

    /**
     * A block of the stand-in mods that takes what Refraction's beams hand other mods: NeoForge
     * energy, Mekanism laser energy, Botania mana or Astral Sorcery lumen. It counts what arrives.
     */
    static final class Probe {
        static final Map<BlockPos, Map<String, Long>> RECEIVED = new HashMap<>();

        static String place(StandInHost host, BlockPos pos, String kind) {
            RECEIVED.put(pos.immutable(), new LinkedHashMap<>());
            host.level.setBlockAndUpdate(pos, ProbeBlocks.BLOCK.defaultBlockState());
            if (host.level.getBlockEntity(pos) instanceof ProbeBlocks.Entity probe) probe.kind = kind;
            return "probe for " + kind + " at " + pos.toShortString();
        }

        static void add(BlockPos pos, String what, long amount) {
            RECEIVED.computeIfAbsent(pos, p -> new LinkedHashMap<>()).merge(what, amount, Long::sum);
        }
    }

    /** Says what each probe has received so far. */
    public String probes() {
        StringBuilder out = new StringBuilder();
        Probe.RECEIVED.forEach((pos, got) -> out.append(pos.toShortString()).append(": ").append(got).append('\n'));
        return out.toString().trim();
    }

    /** The probe block, its block entity and the capabilities it answers. */
    static final class ProbeBlocks {
        static final Block BLOCK = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("standin", "probe"), new ProbeBlock());
        static final BlockEntityType<Entity> TYPE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("standin", "probe"), BlockEntityType.Builder.of(Entity::new, BLOCK).build(null));

        static final class ProbeBlock extends Block implements EntityBlock {
            ProbeBlock() {
                super(BlockBehaviour.Properties.of());
            }

            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return new Entity(pos, state);
            }
        }

        static final class Entity extends BlockEntity {
            String kind = "";

            Entity(BlockPos pos, BlockState state) {
                super(TYPE, pos, state);
            }
        }

        static void register(RegisterCapabilitiesEvent event) {
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, TYPE, (probe, side) -> !probe.kind.equals("energy") ? null : new IEnergyStorage() {
                @Override public int receiveEnergy(int max, boolean simulate) {
                    if (!simulate) Probe.add(probe.getBlockPos(), "energy", max);
                    return max;
                }

                @Override public int extractEnergy(int max, boolean simulate) { return 0; }

                @Override public int getEnergyStored() { return Probe.RECEIVED.getOrDefault(probe.getBlockPos(), Map.of()).getOrDefault("energy", 0L).intValue(); }

                @Override public int getMaxEnergyStored() { return Integer.MAX_VALUE; }

                @Override public boolean canExtract() { return false; }

                @Override public boolean canReceive() { return true; }
            });
            event.registerBlockEntity(mekanism.common.capabilities.Capabilities.LASER_RECEPTOR, TYPE, (probe, side) -> !probe.kind.equals("laser") ? null : new mekanism.api.lasers.ILaserReceptor() {
                @Override public void receiveLaserEnergy(long energy) { Probe.add(probe.getBlockPos(), "joules", energy); }

                @Override public boolean canLasersDig() { return false; }
            });
            event.registerBlockEntity(velrondevs.botania.api.BotaniaCapabilities.MANA_RECEIVER, TYPE, (probe, side) -> !probe.kind.equals("mana") ? null : new velrondevs.botania.api.mana.ManaReceiver() {
                @Override public boolean isFull() { return false; }

                @Override public void receiveMana(int mana) { Probe.add(probe.getBlockPos(), "mana", mana); }

                @Override public boolean canReceiveManaFromBursts() { return true; }
            });
            event.registerBlockEntity(hellfirepvp.astralsorcery.common.lumen.ILumenHandler.BLOCK, TYPE, (probe, side) -> !probe.kind.equals("lumen") ? null : new hellfirepvp.astralsorcery.common.lumen.ILumenHandler() {
                @Override public int getCapacity(hellfirepvp.astralsorcery.common.lumen.Lumen lumen) { return 1000; }

                @Override public int fill(hellfirepvp.astralsorcery.common.lumen.LumenStack stack, Action action) {
                    if (action == Action.EXECUTE) Probe.add(probe.getBlockPos(), "lumen " + stack.getLumen(), stack.getAmount());
                    return stack.getAmount();
                }
            });
        }
    }
}
