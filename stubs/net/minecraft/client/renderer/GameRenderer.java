/* Stand-in for the game's renderer, named by the older GameRendererMixin only. */
package net.minecraft.client.renderer;

public class GameRenderer {
}
