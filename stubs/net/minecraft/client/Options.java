/* Stand-in for the game's options: the smooth (cinematic) camera switch. */
package net.minecraft.client;

public class Options {
    public boolean smoothCamera;
}
