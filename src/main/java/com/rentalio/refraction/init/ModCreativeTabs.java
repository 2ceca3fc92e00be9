/*
 * Registers one creative-mode tab under the refraction namespace and fills it with this mod's
 * items in a fixed order. Items are read through the ModItems holders only inside lazy lambdas, so
 * nothing is looked up until the registries are populated. Besides the plain entries, the tab adds
 * one filter stack per filter type and, for each filter type, tinted photon cannon, grenade and
 * light cartridge stacks built by colored.
 */
package com.rentalio.refraction.init;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.common.block.BlockFilter;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

    /**
     * Entries only exist once this register is attached to the mod event bus, and the tab id
     * becomes refraction:main.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "refraction");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.refraction"))
            .icon(() -> new ItemStack(ModItems.MIRROR.get()))
            .displayItems((params, output) -> {
                // Acceptance order is display order in the tab, so reordering these calls
                // rearranges the tab.
                output.accept(ModItems.MIRROR.get());
                output.accept(ModItems.MAGNIFIER.get());

                output.accept(ModItems.DISCO_BALL.get());
                output.accept(ModItems.REF_CHAMBER.get());
                output.accept(ModItems.SPLITTER.get());
                output.accept(ModItems.SPECTROMETER.get());
                output.accept(ModItems.CREATIVE_LASER.get());
                output.accept(ModItems.REFLECTIVE_ALLOY_BLOCK.get());
                output.accept(ModItems.LASER.get());
                output.accept(ModItems.ELECTRIC_LASER.get());
                output.accept(ModItems.ELECTRON_EXCITER.get());
                output.accept(ModItems.WORMHOLE.get());
                output.accept(ModItems.FRICTION_DRILL.get());
                output.accept(ModItems.BUILDER.get());
                output.accept(ModItems.ASSEMBLY_TABLE.get());
                output.accept(ModItems.PROJECTOR.get());
                output.accept(ModItems.PRISM.get());
                output.accept(ModItems.LENS.get());
                // The filter item is never accepted directly; each enum constant yields its own
                // stack from BlockFilter.stackFor, giving one entry per filter type placed right
                // after the lens.
                for (BlockFilter.EnumFilterType filter : BlockFilter.EnumFilterType.values()) {
                    output.accept(BlockFilter.stackFor(filter));
                }
                output.accept(ModItems.SENSOR.get());
                output.accept(ModItems.TRANSLOCATOR.get());
                output.accept(ModItems.OPTIC_FIBER.get());
                output.accept(ModItems.AXYZ.get());

                output.accept(ModItems.LASER_PEN.get());
                output.accept(ModItems.PHOTON_CANNON.get());
                output.accept(ModItems.GRENADE.get());
                output.accept(ModItems.SCREW_DRIVER.get());
                output.accept(ModItems.REFLECTIVE_ALLOY.get());
                output.accept(ModItems.LIGHT_CARTRIDGE.get());
                output.accept(ModItems.BOOK.get());

                output.accept(ModItems.REFLECTIVE_ALLOY_HELMET.get());
                output.accept(ModItems.REFLECTIVE_ALLOY_CHESTPLATE.get());
                output.accept(ModItems.REFLECTIVE_ALLOY_LEGGINGS.get());
                output.accept(ModItems.REFLECTIVE_ALLOY_BOOTS.get());

                // Second pass over the same filter types adds three colored variants each, so n
                // filter types contribute 3n stacks after the armor.
                for (BlockFilter.EnumFilterType filter : BlockFilter.EnumFilterType.values()) {
                    output.accept(colored(ModItems.PHOTON_CANNON.get(), filter.color));
                    output.accept(colored(ModItems.GRENADE.get(), filter.color));
                    output.accept(colored(ModItems.LIGHT_CARTRIDGE.get(), filter.color));
                }
            })
            .build());

    /**
     * Builds a single-item stack and stores the color as an int under the "color" key; OR-ing with
     * 0xFF000000 forces the top byte to all ones, so rgb 0x3366CC becomes 0xFF3366CC.
     */
    private static ItemStack colored(Item item, int rgb) {
        ItemStack stack = new ItemStack(item);
        ItemData.putInt(stack, "color", 0xFF000000 | rgb);
        return stack;
    }

    private ModCreativeTabs() {}
}
