/*
 * Reads the "FilterColor" index stored on the held stack and places the filter block with the
 * matching TYPE value. It falls back to the block's default placement state when the index does
 * not fit.
 */
package com.rentalio.refraction.common.item;

import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.common.block.BlockFilter;

import javax.annotation.Nullable;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places the filter type its "FilterColor" names.
 */
public class ItemFilter extends BlockItem {

	public ItemFilter(Block block, Properties properties) {
		super(block, properties);
	}

	@Nullable
	@Override
	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = super.getPlacementState(context);
		BlockFilter.EnumFilterType[] types = BlockFilter.EnumFilterType.values();
		int type = ItemData.getInt(context.getItemInHand(), "FilterColor", 0);
		// An index outside 0 to types.length - 1, such as -1, keeps the default type instead of
		// throwing. A null state, meaning placement was refused, is passed through untouched.
		return state == null || type < 0 || type >= types.length ? state : state.setValue(BlockFilter.TYPE, types[type]);
	}
}
