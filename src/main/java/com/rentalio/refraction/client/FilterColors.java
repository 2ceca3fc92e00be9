/*
 * Registers client tint callbacks. The filter block takes its color from its block state, and the
 * filter, photon cannon, grenade and light cartridge items take theirs from the stack. Each
 * callback returns an ARGB int with alpha forced to 0xFF.
 */
package com.rentalio.refraction.client;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.common.block.BlockFilter;
import com.rentalio.refraction.common.item.ItemGrenade;
import com.rentalio.refraction.common.item.ItemLightCartridge;
import com.rentalio.refraction.common.item.ItemPhotonCannon;
import com.rentalio.refraction.init.ModBlocks;
import com.rentalio.refraction.init.ModItems;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "refraction", bus = EventBusSubscriber.Bus.MOD)
public class FilterColors {

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // The color comes from the block state's TYPE value and is applied to every tint index of
        // the filter block.
        event.register(
                (state, level, pos, tintIndex) -> (0xff << 24) | state.getValue(BlockFilter.TYPE).color,
                ModBlocks.FILTER.get()
        );
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Filter item tinted by its stored filter type
        event.register(
                (stack, tintIndex) -> {
                    BlockFilter.EnumFilterType[] filterTypes = BlockFilter.EnumFilterType.values();
                    int color = 0xFFFFFF;
                    int colorMeta = ItemData.getInt(stack, "FilterColor", 0);
                    // FilterColor is an index into EnumFilterType's values; a missing tag reads as
                    // 0, the first type, and an out-of-range value such as -1 keeps white.
                    if (colorMeta >= 0 && colorMeta < filterTypes.length) {
                        color = filterTypes[colorMeta].color;
                    }
                    return (0xFF << 24) | color;
                },
                ModItems.FILTER.get()
        );

        // Tint layer 1 with the item's color
        event.register(
                (stack, tintIndex) -> tintIndex == 1
                        ? ((ItemPhotonCannon) stack.getItem()).getColor(stack).getRGB() | 0xFF000000
                        : 0xFFFFFFFF,
                ModItems.PHOTON_CANNON.get()
        );

        // Each item cast holds because the callback is registered only for that one item; layers
        // other than 1 get opaque white, which leaves the texture untinted.
        event.register(
                (stack, tintIndex) -> tintIndex == 1
                        ? ((ItemGrenade) stack.getItem()).getColor(stack).getRGB() | 0xFF000000
                        : 0xFFFFFFFF,
                ModItems.GRENADE.get()
        );

        // The cartridge's getColor yields an int rather than a Color, so it is ORed with the alpha
        // mask directly.
        event.register(
                (stack, tintIndex) -> tintIndex == 1
                        ? ((ItemLightCartridge) stack.getItem()).getColor(stack) | 0xFF000000
                        : 0xFFFFFFFF,
                ModItems.LIGHT_CARTRIDGE.get()
        );
    }
}
