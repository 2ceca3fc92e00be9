/*
 * Registers the block entity types for the "refraction" namespace through one deferred register,
 * so that each tile class gets a type that is created lazily. Each holder pairs a tile constructor
 * with the block fetched from ModBlocks when its supplier runs. Tiles such as TileWormhole read
 * their type back through a holder's get() in their own constructor, so a tile may only be built
 * after registration has filled the holders.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.common.tile.TileAXYZ;
import com.rentalio.refraction.common.tile.TileAssemblyTable;
import com.rentalio.refraction.common.tile.TileBuilder;
import com.rentalio.refraction.common.tile.TileCreativeLaser;
import com.rentalio.refraction.common.tile.TileDiscoBall;
import com.rentalio.refraction.common.tile.TileElectricLaser;
import com.rentalio.refraction.common.tile.TileElectronExciter;
import com.rentalio.refraction.common.tile.TileFrictionDrill;
import com.rentalio.refraction.common.tile.TileInvisibleRedstone;
import com.rentalio.refraction.common.tile.TileLaser;
import com.rentalio.refraction.common.tile.TileMagnifier;
import com.rentalio.refraction.common.tile.TileMirror;
import com.rentalio.refraction.common.tile.TileProjector;
import com.rentalio.refraction.common.tile.TileReflectionChamber;
import com.rentalio.refraction.common.tile.TileSpectrometer;
import com.rentalio.refraction.common.tile.TileSplitter;
import com.rentalio.refraction.common.tile.TileWormhole;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge {@link BlockEntityType} registrar; each type is bound to the single block it belongs to.
 */
public final class ModBlockEntities {

    /**
     * Every holder below comes from this register, and their registry ids become "refraction:"
     * followed by the given path, e.g. "refraction:mirror". Paths must be unique within the
     * register.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "refraction");

    /**
     * The supplier runs only when NeoForge fires the block entity type registration, which comes
     * after blocks are registered, so ModBlocks.MIRROR.get() resolves there. Calling MIRROR.get()
     * earlier fails because the holder is still unbound. The null passed to build is the
     * data-fixer type, so no data fixer is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileMirror>> MIRROR =
            BLOCK_ENTITIES.register("mirror", () ->
                    BlockEntityType.Builder.of(TileMirror::new, ModBlocks.MIRROR.get()).build(null));

    /**
     * Same pattern as MIRROR: the tile constructor reference matches the (BlockPos, BlockState)
     * signature that BlockEntityType.Builder.of expects.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileSplitter>> SPLITTER =
            BLOCK_ENTITIES.register("splitter", () ->
                    BlockEntityType.Builder.of(TileSplitter::new, ModBlocks.SPLITTER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileSpectrometer>> SPECTROMETER =
            BLOCK_ENTITIES.register("spectrometer", () ->
                    BlockEntityType.Builder.of(TileSpectrometer::new, ModBlocks.SPECTROMETER.get()).build(null));

    /**
     * The registry path "reflection_chamber" differs from the field name, so saved block entities
     * and commands use the path, not REF_CHAMBER.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileReflectionChamber>> REF_CHAMBER =
            BLOCK_ENTITIES.register("reflection_chamber", () ->
                    BlockEntityType.Builder.of(TileReflectionChamber::new, ModBlocks.REF_CHAMBER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileDiscoBall>> DISCO_BALL =
            BLOCK_ENTITIES.register("disco_ball", () ->
                    BlockEntityType.Builder.of(TileDiscoBall::new, ModBlocks.DISCO_BALL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileAssemblyTable>> ASSEMBLY_TABLE =
            BLOCK_ENTITIES.register("assembly_table", () ->
                    BlockEntityType.Builder.of(TileAssemblyTable::new, ModBlocks.ASSEMBLY_TABLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileMagnifier>> MAGNIFIER =
            BLOCK_ENTITIES.register("magnifier", () ->
                    BlockEntityType.Builder.of(TileMagnifier::new, ModBlocks.MAGNIFIER.get()).build(null));

    /**
     * LASER, CREATIVE_LASER and ELECTRIC_LASER are three separate types, each tied only to its own
     * block, so a TileLaser cannot sit on the creative or electric laser block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileLaser>> LASER =
            BLOCK_ENTITIES.register("laser", () ->
                    BlockEntityType.Builder.of(TileLaser::new, ModBlocks.LASER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileCreativeLaser>> CREATIVE_LASER =
            BLOCK_ENTITIES.register("creative_laser", () ->
                    BlockEntityType.Builder.of(TileCreativeLaser::new, ModBlocks.CREATIVE_LASER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileElectricLaser>> ELECTRIC_LASER =
            BLOCK_ENTITIES.register("electric_laser", () ->
                    BlockEntityType.Builder.of(TileElectricLaser::new, ModBlocks.ELECTRIC_LASER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileElectronExciter>> ELECTRON_EXCITER =
            BLOCK_ENTITIES.register("electron_exciter", () ->
                    BlockEntityType.Builder.of(TileElectronExciter::new, ModBlocks.ELECTRON_EXCITER.get()).build(null));

    /**
     * TileWormhole's constructor calls WORMHOLE.get(), so the type given to each wormhole tile
     * comes from this holder. If the holder and the tile disagree about the block, the game
     * rejects the tile as invalid for that block state.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileWormhole>> WORMHOLE =
            BLOCK_ENTITIES.register("wormhole", () ->
                    BlockEntityType.Builder.of(TileWormhole::new, ModBlocks.WORMHOLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileInvisibleRedstone>> INVISIBLE_REDSTONE =
            BLOCK_ENTITIES.register("invisible_redstone", () ->
                    BlockEntityType.Builder.of(TileInvisibleRedstone::new, ModBlocks.INVISIBLE_REDSTONE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileProjector>> PROJECTOR =
            BLOCK_ENTITIES.register("projector", () ->
                    BlockEntityType.Builder.of(TileProjector::new, ModBlocks.PROJECTOR.get()).build(null));

    /**
     * Renaming a registry path here orphans block entities already saved under the old id in
     * existing worlds.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileFrictionDrill>> FRICTION_DRILL =
            BLOCK_ENTITIES.register("friction_drill", () ->
                    BlockEntityType.Builder.of(TileFrictionDrill::new, ModBlocks.FRICTION_DRILL.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileBuilder>> BUILDER =
            BLOCK_ENTITIES.register("builder", () ->
                    BlockEntityType.Builder.of(TileBuilder::new, ModBlocks.BUILDER.get()).build(null));

    /**
     * Last entry; new types are added here as another holder on BLOCK_ENTITIES with its own path
     * and block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileAXYZ>> AXYZ =
            BLOCK_ENTITIES.register("axyz", () ->
                    BlockEntityType.Builder.of(TileAXYZ::new, ModBlocks.AXYZ.get()).build(null));

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * registry fields.
     */
    private ModBlockEntities() {
    }
}
