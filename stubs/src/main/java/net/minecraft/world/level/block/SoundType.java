// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.block;

/** Only the volume and pitch: no sounds are played in the stand-in. */
public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F);
    public static final SoundType METAL = new SoundType(1.0F, 1.5F);
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F);
    public static final SoundType EMPTY = new SoundType(0.0F, 1.0F);

    public final float volume;
    public final float pitch;

    private SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
