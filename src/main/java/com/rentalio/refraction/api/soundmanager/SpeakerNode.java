/*
 * Holds one speaker placed at a block position in a level, along with a queue counter, a tick
 * counter and an active flag, and converts them to and from a CompoundTag. The empty
 * package-private constructor exists for deserializeNBT to fill.
 */
package com.rentalio.refraction.api.soundmanager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class SpeakerNode{
	
	public Speaker speaker;
	public BlockPos pos;
	public Level world;
	public int queue = 0;
	public int tick = 0;
	public boolean active = false;
	
	public SpeakerNode(Speaker speaker, BlockPos pos, Level world) {
		this.speaker = speaker;
		this.pos = pos;
		this.world = world;
	}
	
	SpeakerNode(){}
	
	public CompoundTag serializeNBT() {
		CompoundTag nbt = new CompoundTag();
		
		nbt.put("speaker", speaker.serializeNBT());
		// asLong packs the position into one long that BlockPos.of unpacks when reading; speaker,
		// pos and world must be non-null here or this method throws.
		nbt.putLong("pos", pos.asLong());
		nbt.putString("dim", world.dimension().location().toString());
		nbt.putInt("queue", queue);
		nbt.putInt("tick", tick);
		nbt.putBoolean("active", active);
		
		return nbt;
	}
	
	public void deserializeNBT(CompoundTag nbt) {
		speaker = new Speaker();
		speaker.deserializeNBT(nbt.getCompound("speaker"));
		pos = BlockPos.of(nbt.getLong("pos"));
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(nbt.getString("dim")));
		// With no running server the stored dimension cannot be resolved to a level, so world is
		// left null.
		world = server == null ? null : server.getLevel(dim);
		queue = nbt.getInt("queue");
		tick = nbt.getInt("tick");
		active = nbt.getBoolean("active");
	}
}
