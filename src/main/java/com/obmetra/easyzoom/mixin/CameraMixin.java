/*
 * Patches Camera so that, after its own FOV update each tick, the fovModifier field is replaced
 * with ZoomClient's smoothed factor during deep zoom.
 */
package com.obmetra.easyzoom.mixin;

import com.obmetra.easyzoom.ZoomClient;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    /**
     * Shadowed private field of Camera, so a write here replaces the value the vanilla update just
     * computed.
     */
    @Shadow private float fovModifier;

    /**
     * Once the smoothed Zoom factor drops below 0.1, overwrite the FOV modifier after the vanilla
     * update so magnifications beyond 10x can be reached.
     */
    @Inject(method = "tickFov", at = @At("TAIL"))
    private void easyzoom$removeVanillaMinimum(CallbackInfo callbackInfo) {
        if (ZoomClient.isDeepZoomActive()) {
            this.fovModifier = ZoomClient.deepZoomFactor();
        }
    }
}
