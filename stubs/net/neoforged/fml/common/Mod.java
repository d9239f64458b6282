/* Stand-in for the loader's mod entry annotation. */
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
