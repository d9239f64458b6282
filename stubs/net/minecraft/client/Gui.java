/* Stand-in for the game's GUI: the open screen, or null. */
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;

    public Screen screen() {
        return screen;
    }
}
