/*
 * Registers the client config spec on construction, then hands the mod bus to ZoomClient so it can
 * add its listeners, but only on the client side.
 */
package com.obmetra.easyzoom;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

/** Mod entry. Registers the client config and, on the client, the zoom event listeners. */
@Mod(Zoom.MOD_ID)
public final class Zoom {
    public static final String MOD_ID = "easyzoom";

    public Zoom(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ZoomConfig.SPEC);
        // This is skipped on a dedicated server, which has no keys or camera to zoom.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ZoomClient.initialize(modBus);
        }
    }
}
