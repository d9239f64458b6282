/* Stand-in for the game's key codes: a letter's code is its character. */
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_V = 'V';
}
