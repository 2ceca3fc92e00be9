/*
 * Declares one DeferredBlock per block, all added to the single BLOCKS register under the
 * "refraction" namespace. The register only records suppliers: each block object is built when the
 * block registry is filled, and a holder's get() works only after that. Most entries pass a
 * constructor reference, so each block class sets its own properties; the reflective alloy block
 * alone is a plain Block built inline. The fields are static final and run in source order when
 * the class loads, which is why BLOCKS has to be initialised before any of them.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.common.block.BlockAXYZ;
import com.rentalio.refraction.common.block.BlockAssemblyTable;
import com.rentalio.refraction.common.block.BlockBeamLight;
import com.rentalio.refraction.common.block.BlockBuilder;
import com.rentalio.refraction.common.block.BlockCreativeLaser;
import com.rentalio.refraction.common.block.BlockDarkBridge;
import com.rentalio.refraction.common.block.BlockDiscoBall;
import com.rentalio.refraction.common.block.BlockElectricLaser;
import com.rentalio.refraction.common.block.BlockElectronExciter;
import com.rentalio.refraction.common.block.BlockFilter;
import com.rentalio.refraction.common.block.BlockFrictionDrill;
import com.rentalio.refraction.common.block.BlockInvisibleRedstone;
import com.rentalio.refraction.common.block.BlockLaser;
import com.rentalio.refraction.common.block.BlockLens;
import com.rentalio.refraction.common.block.BlockLightBridge;
import com.rentalio.refraction.common.block.BlockMagnifier;
import com.rentalio.refraction.common.block.BlockMirror;
import com.rentalio.refraction.common.block.BlockOpticFiber;
import com.rentalio.refraction.common.block.BlockPrism;
import com.rentalio.refraction.common.block.BlockProjector;
import com.rentalio.refraction.common.block.BlockReflectionChamber;
import com.rentalio.refraction.common.block.BlockSensor;
import com.rentalio.refraction.common.block.BlockSpectrometer;
import com.rentalio.refraction.common.block.BlockSplitter;
import com.rentalio.refraction.common.block.BlockTranslocator;
import com.rentalio.refraction.common.block.BlockWormHole;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block registrations under the "refraction" namespace; each block with an item has the item's
 * registry name.
 */
public final class ModBlocks {

    /** Must stay above every field that registers through it. */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("refraction");

    /**
     * The registry path is the block's id in commands and saved worlds; the tests place this one
     * as "refraction:mirror", so renaming a path changes the id and breaks anything that uses the
     * old one.
     */
    public static final DeferredBlock<BlockMirror> MIRROR = BLOCKS.register("mirror", BlockMirror::new);
    public static final DeferredBlock<BlockMagnifier> MAGNIFIER = BLOCKS.register("magnifier", BlockMagnifier::new);
    public static final DeferredBlock<BlockDiscoBall> DISCO_BALL = BLOCKS.register("disco_ball", BlockDiscoBall::new);
    /**
     * The field name is shortened but the path is "reflection_chamber"; ids built from strings
     * must use the path, not the field name.
     */
    public static final DeferredBlock<BlockReflectionChamber> REF_CHAMBER = BLOCKS.register("reflection_chamber", BlockReflectionChamber::new);
    public static final DeferredBlock<BlockSplitter> SPLITTER = BLOCKS.register("splitter", BlockSplitter::new);
    /**
     * TileSpectrometer takes its block entity type from ModBlockEntities.SPECTROMETER, a separate
     * registration that is paired with this block.
     */
    public static final DeferredBlock<BlockSpectrometer> SPECTROMETER = BLOCKS.register("spectrometer", BlockSpectrometer::new);
    public static final DeferredBlock<BlockCreativeLaser> CREATIVE_LASER = BLOCKS.register("creative_laser", BlockCreativeLaser::new);
    /**
     * The only entry without a class of its own: strength(5) sets both hardness and blast
     * resistance to 5, and the map colour and sound are those of metal.
     */
    public static final DeferredBlock<Block> REFLECTIVE_ALLOY_BLOCK = BLOCKS.register("reflective_alloy_block",
            () -> new Block(Block.Properties.of().mapColor(MapColor.METAL).strength(5).sound(SoundType.METAL)));
    public static final DeferredBlock<BlockLaser> LASER = BLOCKS.register("laser", BlockLaser::new);
    public static final DeferredBlock<BlockElectricLaser> ELECTRIC_LASER = BLOCKS.register("electric_laser", BlockElectricLaser::new);
    public static final DeferredBlock<BlockElectronExciter> ELECTRON_EXCITER = BLOCKS.register("electron_exciter", BlockElectronExciter::new);
    public static final DeferredBlock<BlockWormHole> WORMHOLE = BLOCKS.register("wormhole", BlockWormHole::new);
    public static final DeferredBlock<BlockFrictionDrill> FRICTION_DRILL = BLOCKS.register("friction_drill", BlockFrictionDrill::new);
    public static final DeferredBlock<BlockBuilder> BUILDER = BLOCKS.register("builder", BlockBuilder::new);
    public static final DeferredBlock<BlockAssemblyTable> ASSEMBLY_TABLE = BLOCKS.register("assembly_table", BlockAssemblyTable::new);
    public static final DeferredBlock<BlockProjector> PROJECTOR = BLOCKS.register("projector", BlockProjector::new);
    public static final DeferredBlock<BlockPrism> PRISM = BLOCKS.register("prism", BlockPrism::new);
    public static final DeferredBlock<BlockLens> LENS = BLOCKS.register("lens", BlockLens::new);
    public static final DeferredBlock<BlockFilter> FILTER = BLOCKS.register("filter", BlockFilter::new);
    public static final DeferredBlock<BlockSensor> SENSOR = BLOCKS.register("sensor", BlockSensor::new);
    public static final DeferredBlock<BlockTranslocator> TRANSLOCATOR = BLOCKS.register("translocator", BlockTranslocator::new);
    public static final DeferredBlock<BlockOpticFiber> OPTIC_FIBER = BLOCKS.register("optic_fiber", BlockOpticFiber::new);
    public static final DeferredBlock<BlockAXYZ> AXYZ = BLOCKS.register("axyz", BlockAXYZ::new);

    // ---- Blocks without items, placed by the mod itself ----
    public static final DeferredBlock<BlockBeamLight> BEAM_LIGHT = BLOCKS.register("beam_light", BlockBeamLight::new);
    /**
     * With no item, these blocks appear only where code or a setblock command places them.
     */
    public static final DeferredBlock<BlockLightBridge> LIGHT_BRIDGE = BLOCKS.register("light_bridge", BlockLightBridge::new);
    public static final DeferredBlock<BlockDarkBridge> DARK_BRIDGE = BLOCKS.register("dark_bridge", BlockDarkBridge::new);
    public static final DeferredBlock<BlockInvisibleRedstone> INVISIBLE_REDSTONE = BLOCKS.register("invisible_redstone", BlockInvisibleRedstone::new);

    /**
     * The class only carries static fields, so it is never instantiated.
     */
    private ModBlocks() {}
}
