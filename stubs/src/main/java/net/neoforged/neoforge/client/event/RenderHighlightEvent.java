// Stand-in for NeoForge 21.1: not served here; only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderHighlightEvent extends Event {
    private final Camera camera;

    protected RenderHighlightEvent(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Fired on NeoForge.EVENT_BUS before the outline of the block under the cursor is drawn. */
    public static class Block extends RenderHighlightEvent implements ICancellableEvent {
        private final BlockHitResult target;

        public Block(Camera camera, BlockHitResult target) {
            super(camera);
            this.target = target;
        }

        public BlockHitResult getTarget() {
            return target;
        }
    }
}
