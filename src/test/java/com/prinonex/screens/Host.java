package com.prinonex.screens;

import examplehost.ExampleHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Runs the example host on a world folder and hands it lines, as a user at its prompt would. */
class Host implements AutoCloseable {
    record Drawn(String text, int x, int y, int color) {}

    private static final Pattern DRAWN = Pattern.compile("  \"(.*)\" at (-?\\d+),(-?\\d+) #([0-9A-F]{8})");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ExampleHost host;
    /** The last frame, at GUI scale 2. */
    BufferedImage image;

    Host(Path world) throws Exception {
        this(world, 4);
    }

    Host(Path world, int level) throws Exception {
        host = new ExampleHost(world, level, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** What the host printed for these lines. */
    String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) host.handle(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    Screen screen() {
        return Minecraft.m_91087_().screen;
    }

    /** The strings the open screen draws, from the host's png action. */
    List<Drawn> frame() throws Exception {
        Path png = Files.createTempFile("frame", ".png");
        List<Drawn> drawn = new ArrayList<>();
        Matcher m = DRAWN.matcher(run("png " + png));
        while (m.find()) {
            drawn.add(new Drawn(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    (int) Long.parseLong(m.group(4), 16)));
        }
        image = ImageIO.read(png.toFile());
        Files.delete(png);
        return drawn;
    }

    Drawn find(String text) throws Exception {
        return frame().stream().filter(d -> d.text().equals(text)).reduce((a, b) -> b)
                .orElseThrow(() -> new AssertionError("not drawn: " + text));
    }

    /** Clicks the widget whose label is drawn last with this text. */
    String click(String label) throws Exception {
        Drawn d = find(label);
        return run("click " + (d.x() + 2) + " " + (d.y() + 3));
    }

    /** Clicks a text field at (x, y), empties it and types the value. */
    String retype(int x, int y, String value) throws Exception {
        run("click " + x + " " + y);
        for (int i = 0; i < 16; i++) run("key backspace");
        return run("type " + value);
    }

    @Override
    public void close() {
        host.stop();
    }
}
