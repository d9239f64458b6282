/*
 * Drives a hold-to-zoom camera through three handlers that share static state. Each tick, the tick
 * handler decides whether zoom is active and sets up the magnification and the optional smooth
 * camera. While zooming, the scroll handler changes activeMagnification. Every frame, the FOV
 * handler eases currentFactor toward 1/magnification, or back to 1. The camera mixin reads
 * currentFactor through isDeepZoomActive and deepZoomFactor.
 */
package com.obmetra.easyzoom;

import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Field-of-view zoom with mouse-wheel magnification and smooth transitions.
 */
public final class ZoomClient {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(Zoom.MOD_ID, "easyzoom"));
    private static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.easyzoom.easyzoom", InputConstants.KEY_V, CATEGORY);

    private static boolean zooming;
    /**
     * Set only while this class has forced smoothCamera on, so the player's own setting in
     * previousSmoothCamera is saved and restored exactly once per change.
     */
    private static boolean cinematicApplied;
    private static boolean previousSmoothCamera;
    /**
     * Starts at 0, so the first zoom always falls into the `<= 1.0` check and loads the clamped
     * default, even when reset is off.
     */
    private static double activeMagnification;
    /**
     * Multiplier applied to the FOV, where 1 means no zoom and 0.25 means 4x.
     */
    private static float currentFactor = 1.0F;
    /**
     * Zero means no frame has been seen yet.
     */
    private static long previousFrameNanos;

    private ZoomClient() {
    }

    public static void initialize(IEventBus modBus) {
        modBus.addListener(ZoomClient::registerKeys);
        NeoForge.EVENT_BUS.addListener(ZoomClient::onClientTick);
        NeoForge.EVENT_BUS.addListener((InputEvent.MouseScrollingEvent event) -> event.setCanceled(onMouseScroll(event)));
        NeoForge.EVENT_BUS.addListener(ZoomClient::onComputeFov);
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ZOOM_KEY);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean keyDown = ZOOM_KEY.isDown();
        // Opening a screen or leaving the world ends zoom just as releasing the key does.
        boolean active = keyDown && minecraft.player != null && minecraft.level != null && minecraft.gui.screen() == null;

        if (active && !zooming) {
            if (ZoomConfig.RESET_ON_RELEASE.get() || activeMagnification <= 1.0) {
                activeMagnification = configuredDefaultMagnification();
            }
            if (ZoomConfig.CINEMATIC_CAMERA.get()) {
                previousSmoothCamera = minecraft.options.smoothCamera;
                minecraft.options.smoothCamera = true;
                cinematicApplied = true;
            }
        } else if (!active && zooming) {
            restoreCinematicCamera(minecraft);
            if (ZoomConfig.RESET_ON_RELEASE.get()) {
                activeMagnification = configuredDefaultMagnification();
            }
        } else if (active && cinematicApplied && !ZoomConfig.CINEMATIC_CAMERA.get()) {
            restoreCinematicCamera(minecraft);
        } else if (active && !cinematicApplied && ZoomConfig.CINEMATIC_CAMERA.get()) {
            previousSmoothCamera = minecraft.options.smoothCamera;
            minecraft.options.smoothCamera = true;
            cinematicApplied = true;
        }

        // Stored last so the branches above compare against the previous tick's state.
        zooming = active;
    }

    private static boolean onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!zooming || event.getScrollDeltaY() == 0) {
            return false;
        }

        double minimum = configuredMinimumMagnification();
        double maximum = configuredMaximumMagnification(minimum);
        // Example: 4.5 plus one notch of step 0.5 gives 5.0, and with the default bounds the
        // result stays within 1.5 to 20.
        activeMagnification = Mth.clamp(
                activeMagnification + event.getScrollDeltaY() * ZoomConfig.SCROLL_STEP.get(),
                minimum,
                maximum);

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            // Shows the level with one decimal, e.g. "5.0×".
            minecraft.player.sendOverlayMessage(Component.translatable(
                    "message.easyzoom.level", String.format(Locale.ROOT, "%.1f×", activeMagnification)));
        }
        return true;
    }

    private static void onComputeFov(ComputeFovModifierEvent event) {
        long now = System.nanoTime();
        // On the first frame the elapsed time is zero rather than an arbitrary gap from the
        // nanoTime origin.
        if (previousFrameNanos == 0L) {
            previousFrameNanos = now;
        }

        // Capped at 0.1 s so a long stall cannot make the factor jump straight to its target.
        float elapsedSeconds = Math.min((now - previousFrameNanos) / 1_000_000_000.0F, 0.1F);
        previousFrameNanos = now;

        // For example, magnification 4 gives a target of 0.25.
        float target = zooming ? (float) (1.0 / activeMagnification) : 1.0F;
        if (ZoomConfig.SMOOTH_TRANSITION.get()) {
            float speed = ZoomConfig.TRANSITION_SPEED.get().floatValue();
            // Exponential easing keeps the speed independent of frame rate: at speed 14 and 1/60
            // s, the blend is about 1 − e^−0.233 ≈ 0.21 of the remaining gap.
            float blend = 1.0F - (float) Math.exp(-speed * elapsedSeconds);
            currentFactor += (target - currentFactor) * blend;
        } else {
            currentFactor = target;
        }

        // Snaps to the target once it is close, since exponential easing never reaches it exactly.
        if (Math.abs(target - currentFactor) < 0.0005F) {
            currentFactor = target;
        }

        // Multiplies rather than replaces, so modifiers computed earlier, such as sprinting, are
        // kept.
        event.setNewFovModifier(event.getNewFovModifier() * currentFactor);
    }

    public static boolean isDeepZoomActive() {
        // A factor below 0.1 means the magnification is beyond 10x.
        return zooming && currentFactor < 0.1F;
    }

    public static float deepZoomFactor() {
        return currentFactor;
    }

    private static double configuredDefaultMagnification() {
        double minimum = configuredMinimumMagnification();
        double maximum = configuredMaximumMagnification(minimum);
        // For example, a default of 4.5 stays 4.5 with bounds 1.5 to 20, but becomes 3 if the
        // maximum is set to 3.
        return Mth.clamp(ZoomConfig.DEFAULT_MAGNIFICATION.get(), minimum, maximum);
    }

    private static double configuredMinimumMagnification() {
        // At least 1, so zoom can never widen the view.
        return Math.max(1.0, ZoomConfig.MINIMUM_MAGNIFICATION.get());
    }

    private static double configuredMaximumMagnification(double minimum) {
        // Never below the minimum, so the clamp range is always valid even if the config sets the
        // maximum lower.
        return Math.max(minimum, ZoomConfig.MAXIMUM_MAGNIFICATION.get());
    }

    private static void restoreCinematicCamera(Minecraft minecraft) {
        // Guards against restoring a previousSmoothCamera value that was never saved.
        if (cinematicApplied) {
            minecraft.options.smoothCamera = previousSmoothCamera;
            cinematicApplied = false;
        }
    }
}
