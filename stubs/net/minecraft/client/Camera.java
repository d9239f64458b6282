/* Stand-in for the game's camera: its FOV update keeps ComputeFovModifierEvent's result, never below 0.1. */
package net.minecraft.client;

import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Camera {
    private float fovModifier = 1.0F;

    public void tickFov() {
        ComputeFovModifierEvent event = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(1.0F));
        fovModifier = Math.max(0.1F, event.getNewFovModifier());
    }

    public float getFovModifier() {
        return fovModifier;
    }
}
