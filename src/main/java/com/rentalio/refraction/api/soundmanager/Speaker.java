/*
 * Holds a looping sound's settings and turns them to and from an NBT compound. The event is kept
 * only as its registry location and looked up again on demand, and deserializeNBT overwrites every
 * field from the same four keys that serializeNBT writes.
 */
package com.rentalio.refraction.api.soundmanager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * A looping sound: which event, how loud, how high, and how many ticks between plays.
 */
public class Speaker {
	public ResourceLocation sound;
	public float volume = 1f;
	public float pitch = 1f;
	public int interval = 20;

	public Speaker() {
	}

	public Speaker(SoundEvent sound, float volume, float pitch, int interval) {
		this.sound = sound.getLocation();
		this.volume = volume;
		this.pitch = pitch;
		this.interval = interval;
	}

	/**
	 * Resolves the stored location through the sound-event registry on each call; the event object
	 * itself is never kept.
	 */
	public SoundEvent getSound() {
		return BuiltInRegistries.SOUND_EVENT.get(sound);
	}

	public CompoundTag serializeNBT() {
		CompoundTag nbt = new CompoundTag();
		nbt.putString("sound", sound.toString());
		nbt.putFloat("volume", volume);
		nbt.putFloat("pitch", pitch);
		nbt.putInt("interval", interval);
		return nbt;
	}

	public void deserializeNBT(CompoundTag nbt) {
		sound = ResourceLocation.parse(nbt.getString("sound"));
		volume = nbt.getFloat("volume");
		pitch = nbt.getFloat("pitch");
		interval = nbt.getInt("interval");
	}
}
