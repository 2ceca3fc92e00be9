// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.inventory.tooltip;

/** Extra tooltip content beside the text lines. */
public interface TooltipComponent {
}
