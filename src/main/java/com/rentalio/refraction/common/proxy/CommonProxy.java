/*
 * Base proxy: init installs RefractionInternalHandler as Utils.HANDLER and registers the screw
 * driver's dispenser behavior. runIfClient does nothing here, and getWorld returns null.
 */
package com.rentalio.refraction.common.proxy;

import com.rentalio.refraction.api.Utils;
import com.rentalio.refraction.api.internal.ClientRunnable;
import com.rentalio.refraction.common.core.DispenserScrewDriverBehavior;
import com.rentalio.refraction.init.ModItems;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

public class CommonProxy {

    public void init() {
        Utils.HANDLER = new RefractionInternalHandler();
        DispenserBlock.registerBehavior(ModItems.SCREW_DRIVER.get(), new DispenserScrewDriverBehavior());
    }

    public void runIfClient(ClientRunnable runnable) {

    }

    public Level getWorld() {
        return null;
    }
}
