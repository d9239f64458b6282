/* Runs the mod through the start with the given settings and commands; lines are joined by ", ". */
package com.obmetra.easyzoom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import host.Start;

class ZoomTest {
    private static String run(boolean server, String settings, String commands) throws Exception {
        Path config = Files.createDirectories(Files.createTempDirectory("game").resolve("config"));
        Files.writeString(config.resolve("easyzoom-client.toml"), "[easyzoom]\n" + settings.replace(", ", "\n"));
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, UTF_8));
        try {
            Start.run(config.getParent(), server, new ByteArrayInputStream(commands.replace(", ", "\n").getBytes(UTF_8)));
        } finally {
            System.setOut(console);
        }
        return String.join(", ", out.toString(UTF_8).lines().toList());
    }

    private static void expect(String settings, String commands, String lastLines) throws Exception {
        String out = run(false, settings, commands);
        assertTrue(out.endsWith(lastLines), out);
    }

    @Test
    void loadsTheConfigFromTheGameFolderAndAddsListenersOnTheClientOnly() throws Exception {
        expect("defaultMagnification = 2.0", "press V, tick 20", "fov 0.500");
        assertEquals("loaded easyzoom on DEDICATED_SERVER", run(true, "", "press V, tick 20"));
    }

    @Test
    void registersTheZoomKey() throws Exception {
        expect("", "", "key Hold to zoom: V in Zoom");
    }

    @Test
    void zoomsWhileTheKeyIsHeldInAWorldWithNoScreenOpen() throws Exception {
        expect("", "press V, tick 20, screen, tick 20, close, tick 20, leave, tick 20, join, tick 20, release V, tick 20",
                "fov 0.222, fov 1.000, fov 0.222, fov 1.000, fov 0.222, fov 1.000");
    }

    @Test
    void wheelChangesTheMagnificationOnlyWhileZoomingAndStopsAtTheBounds() throws Exception {
        expect("", "scroll 1, press V, tick 1, scroll 1, scroll 0, tick 20",
                "hotbar scrolled, fov 1.000, overlay Zoom 5.0×, hotbar scrolled, fov 0.200");
        expect("", "press V, tick 1, scroll -10, scroll 100", "overlay Zoom 1.5×, overlay Zoom 20.0×");
    }

    @Test
    void fovEasesTowardTheTargetUnlessSmoothingIsOff() throws Exception {
        String out = run(false, "", "press V, tick 2");
        double fov = Double.parseDouble(out.substring(out.length() - 5));
        assertTrue(fov > 0.3 && fov < 0.9, out);
        expect("smoothTransition = false", "press V, tick 1, tick 1", "fov 1.000, fov 0.222");
    }

    @Test
    void deepZoomGoesBeyondTheCamerasOwnMinimum() throws Exception {
        expect("", "press V, tick 1, scroll 40, tick 20", "fov 0.050");
    }

    @Test
    void cinematicCameraWhileZoomingGivesThePlayersSettingBack() throws Exception {
        expect("cinematicCameraWhileZooming = true, smoothTransition = false",
                "press V, tick 1, release V, tick 1, f8, press V, tick 1, release V, tick 1",
                "fov 1.000 smooth, fov 0.222, fov 1.000 smooth, fov 0.222 smooth");
    }

    @Test
    void remembersTheWheelLevelUnlessResetOnRelease() throws Exception {
        String zoomAgain = "press V, tick 1, scroll 1, release V, tick 1, press V, tick 20";
        expect("", zoomAgain, "fov 0.200");
        expect("resetToDefaultOnRelease = true", zoomAgain, "fov 0.222");
    }

    @Test
    void settingsOutOfTheirRangesAreCorrectedAndTheDefaultIsClampedToTheBounds() throws Exception {
        expect("maximumMagnification = 500, mouseWheelStep = 0", "press V, tick 1, scroll 1000", "overlay Zoom 100.0×");
        expect("defaultMagnification = 30, minimumMagnification = 10, maximumMagnification = 8", "press V, tick 20", "fov 0.100");
    }
}
