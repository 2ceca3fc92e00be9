/*
 * Lets a sneaking player cycle the ammo color of a held ammo-consuming item with the mouse wheel.
 * The singleton registers itself on the NeoForge event bus when first created. The scroll handler
 * collects the distinct colors of all ammo found on the player and finds the held item's current
 * color among them. It then picks the next or previous color with wrap-around and asks the server
 * to apply it.
 */
package com.rentalio.refraction.client;

import com.rentalio.refraction.api.IAmmo;
import com.rentalio.refraction.api.IAmmoConsumer;
import com.rentalio.refraction.api.ItemData;
import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.common.network.PacketAmmoColorChange;
import com.rentalio.refraction.common.network.PacketHandler;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class EventHandlerClient {

    public static final EventHandlerClient INSTANCE = new EventHandlerClient();
    public static int index = 0;

    private EventHandlerClient() {
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onMouseEvent(InputEvent.MouseScrollingEvent e) {
        if (e.getScrollDeltaY() == 0) return;
        if (Minecraft.getInstance().player.isShiftKeyDown()) {
            ItemStack stack = Minecraft.getInstance().player.getMainHandItem();
            if (stack.getItem() instanceof IAmmoConsumer) {
                List<ItemStack> ammoList = IAmmoConsumer.findAllAmmo(Minecraft.getInstance().player);
                if (ammoList.size() <= 0) {
                    e.setCanceled(true);
                    return;
	            }
				// The set drops duplicate colors; copying it to a list gives an index order taken
				// from the set's iteration, not from inventory order.
				Set<Color> colorSet = ammoList.stream().map(ammo -> new Color(((IAmmo) ammo.getItem()).getInternalColor(ammo), true)).collect(Collectors.toSet());
				List<Color> colors = new ArrayList<>(colorSet);
				Color gunColor = new Color(ItemData.getInt(stack, "color", 0xFFFFFF), true);
				int colorIndex = -1;
				for (Color color : colors) {
					if (Utils.doColorsMatchNoAlpha(color, gunColor)) {
						colorIndex = colors.indexOf(color);
						break;
					}
				}
				// A held color not found among the ammo colors starts from index 0, so scrolling
				// up then requests the second color, or the first if only one exists.
				if (colorIndex == -1) {
					colorIndex = 0;
				}
                // Indices wrap: with three colors, scrolling up at index 2 sends colors[0] and
                // scrolling down at index 0 sends colors[2].
                if (e.getScrollDeltaY() > 0) {
                    if (colors.size() - 1 >= colorIndex + 1) {
                        // The slot sent is the selected hotbar slot, which holds the main-hand stack.
                        PacketHandler.sendToServer(new PacketAmmoColorChange(Minecraft.getInstance().player.getInventory().selected, colors.get(colorIndex+1)));
                    } else {
                        PacketHandler.sendToServer(new PacketAmmoColorChange(Minecraft.getInstance().player.getInventory().selected, colors.get(0)));
                    }
                } else if (e.getScrollDeltaY() < 0) {
                    if (colorIndex-1 >= 0) {
                        PacketHandler.sendToServer(new PacketAmmoColorChange(Minecraft.getInstance().player.getInventory().selected, colors.get(colorIndex-1)));
                    } else {
                        PacketHandler.sendToServer(new PacketAmmoColorChange(Minecraft.getInstance().player.getInventory().selected, colors.get(colors.size()-1)));
                    }
                }
                // Canceling here, and in the no-ammo case above, keeps the scroll from also
                // reaching vanilla handling such as hotbar slot selection.
                e.setCanceled(true);
            }
        }
    }
}
