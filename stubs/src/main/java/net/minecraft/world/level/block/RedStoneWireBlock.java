// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.level.block;

/** Only tested with instanceof by the mod. */
public class RedStoneWireBlock extends Block {
    protected RedStoneWireBlock(Properties properties) { super(properties); }
}
