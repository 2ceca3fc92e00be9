// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The few vanilla blocks the mod and the stand-in host use, registered under "minecraft". */
public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
            Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100.0F).noLootTable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA,
            Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission().strength(100.0F).lightLevel(s -> 15).noLootTable()));
    public static final Block FIRE = register("fire", new FireBlock(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission()
            .instabreak().lightLevel(s -> 15).noLootTable()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.of().mapColor(MapColor.STONE).strength(3.5F)));
    public static final Block QUARTZ_BLOCK = register("quartz_block", new Block(Properties.of().mapColor(MapColor.QUARTZ).strength(0.8F)));
    /**
     * Minecraft's wheat also has random ticks so it grows on its own; these properties leave that
     * out.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak()));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(Properties.of().noCollission().strength(1.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().strength(3.0F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().mapColor(MapColor.FIRE).strength(5.0F, 6.0F)));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
    }
}
