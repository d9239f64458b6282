/* Stand-in for the game client: the parts of its state that the mod reads, set by the host. */
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public LocalPlayer player;
    public ClientLevel level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
