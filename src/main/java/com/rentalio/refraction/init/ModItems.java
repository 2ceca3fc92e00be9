/*
 * Declares the mod's items in one deferred item register under the refraction namespace: a block
 * item for each placeable block, a custom filter block item, standalone tool and material items,
 * and four armor pieces. Each field holds a DeferredItem whose supplier only runs when the item
 * registry is filled, so the block suppliers from ModBlocks are resolved at that point rather than
 * at class load. Other classes, such as the creative tab, read items through these holders.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.common.item.ItemBook;
import com.rentalio.refraction.common.item.ItemFilter;
import com.rentalio.refraction.common.item.ItemGrenade;
import com.rentalio.refraction.common.item.ItemLaserPen;
import com.rentalio.refraction.common.item.ItemLightCartridge;
import com.rentalio.refraction.common.item.ItemPhotonCannon;
import com.rentalio.refraction.common.item.ItemReflectiveAlloy;
import com.rentalio.refraction.common.item.ItemScrewDriver;
import com.rentalio.refraction.common.item.armor.ItemArmorReflectiveAlloy;

import java.util.function.Supplier;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * Must stay the first static field: static initializers run top to bottom, and every field
     * below calls ITEMS.register, which would throw a NullPointerException if this were still
     * null.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("refraction");

    // ---- Block items ----
    public static final DeferredItem<Item> MIRROR = blockItem("mirror", ModBlocks.MIRROR);
    public static final DeferredItem<Item> MAGNIFIER = blockItem("magnifier", ModBlocks.MAGNIFIER);

    public static final DeferredItem<Item> DISCO_BALL = blockItem("disco_ball", ModBlocks.DISCO_BALL);
    /**
     * The registry id here is reflection_chamber, not the field name; worlds and resource files
     * refer to the id string, so renaming it breaks those references.
     */
    public static final DeferredItem<Item> REF_CHAMBER = blockItem("reflection_chamber", ModBlocks.REF_CHAMBER);
    public static final DeferredItem<Item> SPLITTER = blockItem("splitter", ModBlocks.SPLITTER);
    public static final DeferredItem<Item> SPECTROMETER = blockItem("spectrometer", ModBlocks.SPECTROMETER);
    public static final DeferredItem<Item> CREATIVE_LASER = blockItem("creative_laser", ModBlocks.CREATIVE_LASER);
    public static final DeferredItem<Item> REFLECTIVE_ALLOY_BLOCK = blockItem("reflective_alloy_block", ModBlocks.REFLECTIVE_ALLOY_BLOCK);
    public static final DeferredItem<Item> LASER = blockItem("laser", ModBlocks.LASER);
    public static final DeferredItem<Item> ELECTRIC_LASER = blockItem("electric_laser", ModBlocks.ELECTRIC_LASER);
    public static final DeferredItem<Item> ELECTRON_EXCITER = blockItem("electron_exciter", ModBlocks.ELECTRON_EXCITER);
    public static final DeferredItem<Item> WORMHOLE = blockItem("wormhole", ModBlocks.WORMHOLE);
    public static final DeferredItem<Item> FRICTION_DRILL = blockItem("friction_drill", ModBlocks.FRICTION_DRILL);
    public static final DeferredItem<Item> BUILDER = blockItem("builder", ModBlocks.BUILDER);
    public static final DeferredItem<Item> ASSEMBLY_TABLE = blockItem("assembly_table", ModBlocks.ASSEMBLY_TABLE);
    public static final DeferredItem<Item> PROJECTOR = blockItem("projector", ModBlocks.PROJECTOR);
    public static final DeferredItem<Item> PRISM = blockItem("prism", ModBlocks.PRISM);
    public static final DeferredItem<Item> LENS = blockItem("lens", ModBlocks.LENS);
    /**
     * Registered by hand rather than through blockItem so the filter block gets an ItemFilter
     * instead of a plain BlockItem; ModBlocks.FILTER.get() runs inside the supplier, when the item
     * registers.
     */
    public static final DeferredItem<Item> FILTER = ITEMS.register("filter",
            () -> new ItemFilter(ModBlocks.FILTER.get(), new Item.Properties()));
    public static final DeferredItem<Item> SENSOR = blockItem("sensor", ModBlocks.SENSOR);
    public static final DeferredItem<Item> TRANSLOCATOR = blockItem("translocator", ModBlocks.TRANSLOCATOR);
    public static final DeferredItem<Item> OPTIC_FIBER = blockItem("optic_fiber", ModBlocks.OPTIC_FIBER);
    public static final DeferredItem<Item> AXYZ = blockItem("axyz", ModBlocks.AXYZ);

    // ---- Plain items ----
    public static final DeferredItem<Item> LASER_PEN = ITEMS.register("laser_pen", ItemLaserPen::new);
    public static final DeferredItem<Item> PHOTON_CANNON = ITEMS.register("photon_cannon", ItemPhotonCannon::new);
    public static final DeferredItem<Item> GRENADE = ITEMS.register("grenade", ItemGrenade::new);
    public static final DeferredItem<Item> SCREW_DRIVER = ITEMS.register("screw_driver", ItemScrewDriver::new);
    public static final DeferredItem<Item> REFLECTIVE_ALLOY = ITEMS.register("reflective_alloy", ItemReflectiveAlloy::new);
    public static final DeferredItem<Item> LIGHT_CARTRIDGE = ITEMS.register("light_cartridge", ItemLightCartridge::new);
    public static final DeferredItem<Item> BOOK = ITEMS.register("book", ItemBook::new);

    // ---- Armor ----
    public static final DeferredItem<Item> REFLECTIVE_ALLOY_HELMET = ITEMS.register("reflective_alloy_helmet",
            () -> new ItemArmorReflectiveAlloy(ArmorItem.Type.HELMET));
    public static final DeferredItem<Item> REFLECTIVE_ALLOY_CHESTPLATE = ITEMS.register("reflective_alloy_chestplate",
            () -> new ItemArmorReflectiveAlloy(ArmorItem.Type.CHESTPLATE));
    public static final DeferredItem<Item> REFLECTIVE_ALLOY_LEGGINGS = ITEMS.register("reflective_alloy_leggings",
            () -> new ItemArmorReflectiveAlloy(ArmorItem.Type.LEGGINGS));
    public static final DeferredItem<Item> REFLECTIVE_ALLOY_BOOTS = ITEMS.register("reflective_alloy_boots",
            () -> new ItemArmorReflectiveAlloy(ArmorItem.Type.BOOTS));

    /**
     * The block supplier is captured and only called inside the item supplier, so the block is
     * looked up when the item registers, never when this class loads; every item made here gets
     * default properties.
     */
    private static DeferredItem<Item> blockItem(String name, Supplier<? extends Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Holds only static registrations; the private constructor stops instances.
     */
    private ModItems() {}
}
