/* Stand-in for the client's player: an overlay message is printed. */
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void sendOverlayMessage(Component message) {
        System.out.println("overlay " + message.getString());
    }
}
