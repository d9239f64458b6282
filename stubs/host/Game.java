/*
 * The game's part of the start, run in Start's class loader: constructs the mod, lists its key mappings,
 * then runs a client in a world from commands, one a line.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Locale;

import com.obmetra.easyzoom.Zoom;

import net.minecraft.client.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;

public final class Game {
    public static void run(String modId, Path gameDir, boolean server, InputStream input) throws Exception {
        FMLEnvironment.dist = server ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        new Zoom(modBus, new ModContainer(modId, gameDir));
        System.out.println("loaded " + modId + " on " + FMLEnvironment.dist);
        if (server) {
            return;
        }
        RegisterKeyMappingsEvent keys = modBus.post(new RegisterKeyMappingsEvent());
        Component.loadLanguage(modId);
        for (KeyMapping key : keys.mappings) {
            String category = "key.category." + key.category.id().namespace() + "." + key.category.id().path();
            System.out.println("key " + Component.translatable(key.name).getString() + ": " + (char) key.key + " in "
                    + Component.translatable(category).getString());
        }

        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = new LocalPlayer();
        minecraft.level = new ClientLevel();
        Camera camera = new Camera();
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        for (String line; (line = reader.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "press", "release" -> KeyMapping.set(words[1].charAt(0), words[0].equals("press"));
                    case "tick" -> {
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            Thread.sleep(50);
                            camera.tickFov();
                            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                        }
                        System.out.printf(Locale.ROOT, "fov %.3f%s%n", camera.getFovModifier(),
                                minecraft.options.smoothCamera ? " smooth" : "");
                    }
                    case "scroll" -> {
                        InputEvent.MouseScrollingEvent scroll = new InputEvent.MouseScrollingEvent(
                                Double.parseDouble(words[1]));
                        if (!NeoForge.EVENT_BUS.post(scroll).isCanceled()) {
                            System.out.println("hotbar scrolled");
                        }
                    }
                    case "screen" -> minecraft.gui.screen = new Screen();
                    case "close" -> minecraft.gui.screen = null;
                    case "leave" -> minecraft.level = null;
                    case "join" -> minecraft.level = new ClientLevel();
                    case "f8" -> minecraft.options.smoothCamera = !minecraft.options.smoothCamera;
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException e) {
                System.out.println("unknown command: " + line);
            }
        }
    }
}
