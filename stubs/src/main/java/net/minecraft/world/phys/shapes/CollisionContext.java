// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape; nothing here depends on it. */
public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }

    static CollisionContext of(Entity entity) { return empty(); }
}
