/*
 * Injects at the end of GameRenderer's tickFov, after its own computation has run. While
 * ZoomClient reports deep zoom, meaning a factor under 0.1, it overwrites the shadowed f_109066_
 * with the current zoom factor.
 */
package com.obmetra.easyzoom.mixin;

import com.obmetra.easyzoom.ZoomClient;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    @Shadow
    private float f_109066_;

    @Inject(method = "tickFov", at = @At("TAIL"))
    private void easyzoom$removeVanillaMinimum(CallbackInfo callbackInfo) {
        if (ZoomClient.isDeepZoomActive()) {
            this.f_109066_ = ZoomClient.deepZoomFactor();
        }
    }
}
