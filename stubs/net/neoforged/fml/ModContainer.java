/* Stand-in for the loader's mod container: a registered config is read from <game folder>/config. */
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path gameDir;

    public ModContainer(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = gameDir.resolve("config").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        spec.load(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
    }
}
