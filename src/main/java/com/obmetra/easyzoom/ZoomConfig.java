/*
 * Builds the client config spec once in a static initializer, with every value under the easyzoom
 * section. ZoomClient reads each value live through get() when needed, so edits take effect
 * without a restart of this code.
 */
package com.obmetra.easyzoom;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-only settings. */
public final class ZoomConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue DEFAULT_MAGNIFICATION;
    public static final ModConfigSpec.DoubleValue MINIMUM_MAGNIFICATION;
    public static final ModConfigSpec.DoubleValue MAXIMUM_MAGNIFICATION;
    public static final ModConfigSpec.DoubleValue SCROLL_STEP;
    public static final ModConfigSpec.BooleanValue RESET_ON_RELEASE;
    public static final ModConfigSpec.BooleanValue CINEMATIC_CAMERA;
    public static final ModConfigSpec.BooleanValue SMOOTH_TRANSITION;
    public static final ModConfigSpec.DoubleValue TRANSITION_SPEED;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Paired with the pop below so that every key is nested under easyzoom.
        builder.comment("Client-side Zoom settings").push("easyzoom");

        // The range 1 to 50 is checked here, and ZoomClient clamps the value again between the
        // effective minimum and maximum.
        DEFAULT_MAGNIFICATION = builder
                .comment("Magnification used when Zoom starts. 4.5 means 4.5x easyzoom.")
                .defineInRange("defaultMagnification", 4.5, 1.0, 50.0);
        // Minimum and maximum are not checked against each other here; ZoomClient raises the
        // maximum to the minimum when needed.
        MINIMUM_MAGNIFICATION = builder
                .comment("Lowest magnification reachable with the mouse wheel.")
                .defineInRange("minimumMagnification", 1.5, 1.0, 50.0);
        MAXIMUM_MAGNIFICATION = builder
                .comment("Highest magnification reachable with the mouse wheel.")
                .defineInRange("maximumMagnification", 20.0, 1.0, 100.0);
        // Multiplied by the scroll delta, so one notch at 0.5 moves 4.5x to 5.0x.
        SCROLL_STEP = builder
                .comment("Magnification added or removed per mouse-wheel step while easyzooming.")
                .defineInRange("mouseWheelStep", 0.5, 0.1, 10.0);
        RESET_ON_RELEASE = builder
                .comment("Reset to defaultMagnification whenever the Zoom key is released. If false, the last mouse-wheel level is remembered until Minecraft closes.")
                .define("resetToDefaultOnRelease", false);
        // The player's own smooth-camera setting is saved and restored when zoom ends.
        CINEMATIC_CAMERA = builder
                .comment("Temporarily enable Minecraft's cinematic/smooth camera while easyzooming. No separate F8 mode is added.")
                .define("cinematicCameraWhileZooming", false);
        SMOOTH_TRANSITION = builder
                .comment("Animate the transition into and out of Zoom.")
                .define("smoothTransition", true);
        // Used as an exponential rate: at 14, about 21% of the remaining gap closes in a 60 fps
        // frame.
        TRANSITION_SPEED = builder
                .comment("Speed of the smooth Zoom transition. Higher values are faster.")
                .defineInRange("transitionSpeed", 14.0, 1.0, 50.0);

        builder.pop();
        // Must come after every define and the pop, since the spec is fixed once built.
        SPEC = builder.build();
    }

    private ZoomConfig() {
    }
}
