/* Stand-in for the game's key binding: a named key in a category, down while the host holds it. */
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Set<Integer> HELD = new HashSet<>();
    public final String name;
    public final int key;
    public final Category category;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public static void set(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    public boolean isDown() {
        return HELD.contains(key);
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
