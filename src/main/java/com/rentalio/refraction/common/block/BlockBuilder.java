/*
 * Runs a builder machine block whose TileBuilder block entity does the work. Non-aesthetic beams
 * reaching the block are passed to the tile, and ticking goes to MultipleBeamTile.tick. Using the
 * block opens a client screen when sneaking or a server menu otherwise. Both are sent to the group
 * anchor when the tile reports a group cube of 2 or more. A neighbour change only marks the tile's
 * group shape stale, and removing the block drops the tile's inventory.
 */
package com.rentalio.refraction.common.block;

import com.rentalio.refraction.api.MultipleBeamTile;
import com.rentalio.refraction.api.RefractionTooltips;
import com.rentalio.refraction.api.beam.Beam;
import com.rentalio.refraction.api.beam.ILightSink;
import com.rentalio.refraction.client.ClientScreens;
import com.rentalio.refraction.common.container.BuilderMenu;
import com.rentalio.refraction.common.tile.TileBuilder;
import com.rentalio.refraction.init.ModBlockEntities;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class BlockBuilder extends Block implements EntityBlock, ILightSink {

    /**
     * Placement only ever sets a horizontal value here, although the property allows all six
     * directions.
     */
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    /**
     * These flags are registered and start false; this class never sets them to anything else.
     */
    public static final BooleanProperty FORMED = BooleanProperty.create("formed");
    public static final BooleanProperty CONNECTED = BooleanProperty.create("connected");
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;

    /**
     * The default state gives every registered property a value: facing NORTH and all flags false.
     */
    public BlockBuilder() {
        super(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL)
            .strength(1.0f)
            .sound(SoundType.METAL)
            .noOcclusion());

        registerDefaultState(defaultBlockState()
            .setValue(FACING, Direction.NORTH)
            .setValue(FORMED, false)
            .setValue(CONNECTED, false)
            .setValue(NORTH, false)
            .setValue(SOUTH, false)
            .setValue(EAST, false)
            .setValue(WEST, false)
            .setValue(UP, false)
            .setValue(DOWN, false));
    }

    /**
     * Runs for any neighbour change on any side. The tile's cached group shape is marked stale,
     * and the state is returned unchanged, so no property changes here.
     */
    @Nonnull
    @Override
    public BlockState updateShape(@Nonnull BlockState state, @Nonnull Direction dir, @Nonnull BlockState neighborState,
                              @Nonnull LevelAccessor level, @Nonnull BlockPos pos, @Nonnull BlockPos neighborPos) {
        if (level.getBlockEntity(pos) instanceof TileBuilder te) {
            te.invalidateGroupShape();
        }
        return state;
    }

    @Nullable
    private TileBuilder getTE(Level world, BlockPos pos) {
        // Returns null when there is no block entity or it is of another type, so callers must
        // check before use.
        BlockEntity be = world.getBlockEntity(pos);
        return be instanceof TileBuilder ? (TileBuilder) be : null;
    }

    @Override
    public boolean handleBeam(@Nonnull Level world, @Nonnull BlockPos pos, @Nonnull Beam beam) {
        // Aesthetic beams are dropped without reaching the tile, but still count as handled.
        if (beam.isAesthetic()) {
            return true;
        }
        TileBuilder te = getTE(world, pos);
        if (te != null) {
            te.handleBeam(beam);
        }
        // Returns true on every path, with or without a tile, so the sink always reports the beam
        // as taken.
        return true;
    }

    @Override
    public void appendHoverText(@Nonnull ItemStack stack, @Nonnull Item.TooltipContext context, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        RefractionTooltips.simpleName(this, tooltip);
    }

    /**
     * Neither the hand nor the held item matters here, so the whole interaction lives in
     * useWithoutItem, which the default useItemOn passes on to.
     */
    @Nonnull
    @Override
    public InteractionResult useWithoutItem(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos,
                                     @Nonnull Player playerIn, @Nonnull BlockHitResult hit) {
        // Sneak-use opens the client-side builder screen for the group anchor
        if (playerIn.isShiftKeyDown()) {
            // The screen is only opened on the client. The server just returns CONSUME through
            // sidedSuccess(false).
            if (worldIn.isClientSide) {
                TileBuilder te = getTE(worldIn, pos);
                // A group cube of 3 sends the screen to the anchor position; a cube of 1, or no
                // tile, uses the clicked position.
                BlockPos target = te != null && te.groupCube() >= 2 ? te.groupAnchor() : pos;
                // Limits the client-only ClientScreens call to the client distribution.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                    ClientScreens.openBuilder(target);
                }
            }
            return InteractionResult.sidedSuccess(worldIn.isClientSide);
        }
        // A plain use on the server opens the inventory menu. Non-server players and the client
        // side skip it.
        if (!worldIn.isClientSide && playerIn instanceof ServerPlayer serverPlayer) {
            TileBuilder te = getTE(worldIn, pos);
            if (te != null) {
                // Falls back to the clicked tile when the group is smaller than 2 or the anchor
                // position holds no TileBuilder.
                TileBuilder target = te.groupCube() >= 2 && worldIn.getBlockEntity(te.groupAnchor()) instanceof TileBuilder anchor
                        ? anchor : te;
                // The size is read once, so the menu and the extra data written to the client use
                // the same slot count.
                int size = target.activeInventorySize();

                serverPlayer.openMenu(new MenuProvider() {
                    @Nonnull
                    @Override
                    public Component getDisplayName() {
                        return Component.translatable("gui.refraction.builder");
                    }

                    @Override
                    public AbstractContainerMenu createMenu(int id, @Nonnull Inventory playerInv, @Nonnull Player p) {
                        // The menu works directly on the target tile's inventory, so slot changes
                        // act on that tile.
                        return new BuilderMenu(id, playerInv, target.inventory, size);
                    }
                }, buf -> buf.writeVarInt(size));
            }
        }

        // Reached even when the server finds no tile, so the use is still consumed.
        return InteractionResult.sidedSuccess(worldIn.isClientSide);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player: a player looking north places it facing south.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING,
            FORMED, CONNECTED,
            NORTH, SOUTH, EAST, WEST, UP, DOWN);
    }

    @Override
    public void onRemove(@Nonnull BlockState state, @Nonnull Level worldIn, @Nonnull BlockPos pos, @Nonnull BlockState newState, boolean isMoving) {
        // Drops the contents only when the block itself changes. A change to the same block's
        // state, such as FORMED flipping, must not spill the inventory.
        if (!state.is(newState.getBlock())) {
            TileBuilder te = getTE(worldIn, pos);
            if (te != null) {
                Containers.dropContents(worldIn, pos, te.inventory);
            }
        }
        // Runs after the drop because the super call can remove the block entity that holds the
        // inventory.
        super.onRemove(state, worldIn, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new TileBuilder(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@Nonnull Level level, @Nonnull BlockState state, @Nonnull BlockEntityType<T> type) {
        // The ticker is given only for the builder entity type, and on both sides since the level
        // is not checked. Any other type gets null and no ticking.
        return type == ModBlockEntities.BUILDER.get()
            ? (lvl, pos, st, be) -> MultipleBeamTile.tick(lvl, pos, st, (MultipleBeamTile) be)
            : null;
    }
}
