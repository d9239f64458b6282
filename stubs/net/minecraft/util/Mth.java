/* Stand-in for the game's math helpers. */
package net.minecraft.util;

public final class Mth {
    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }
}
