// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps the sign's front text (messages as JSON text, colour, glow) and whether it is waxed, saved as the game saves them. */
public class SignBlockEntity extends BlockEntity {
    private CompoundTag frontText = new CompoundTag();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("front_text", frontText.copy());
        tag.putBoolean("is_waxed", waxed);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        frontText = tag.getCompound("front_text").copy();
        waxed = tag.getBoolean("is_waxed");
    }
}
