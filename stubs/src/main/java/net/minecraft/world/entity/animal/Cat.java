// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** In the game this sits lower (an Animal); here it is a plain PathfinderMob with no goals of its own. */
public class Cat extends PathfinderMob {
    public Cat(EntityType<? extends Cat> type, Level level) {
        super(type, level);
    }
}
