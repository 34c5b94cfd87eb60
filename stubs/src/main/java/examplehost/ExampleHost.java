/* The example host: a stand-in for the game client with its integrated server, which loads the mod as Forge does and takes one player's input from standard input. Not part of the mod. */
package examplehost;

import com.mojang.blaze3d.platform.Window;
import com.prinonex.screens.WEScreens;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import static org.lwjgl.glfw.GLFW.*;

/**
 * Usage: ExampleHost [worldFolder] [--level N]. One action a line:
 * /command, console /command, suggest /partial, click X Y [button], press X Y, move X Y,
 * release X Y, scroll X Y AMOUNT, type TEXT, key backspace|escape|enter, png FILE, quit.
 */
public class ExampleHost {
    /**
     * The GUI size and scale are fixed here, while the game works them out from the window's
     * framebuffer size and the scale setting.
     */
    public static final int GUI_WIDTH = 960, GUI_HEIGHT = 540, GUI_SCALE = 2;

    private final PrintStream out;
    private final long window;
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private final WEScreens mod;
    private int mouseX, mouseY;
    private Screen shownScreen;

    public ExampleHost(Path world, int permissionLevel, PrintStream out) throws IOException {
        this.out = out;
        // GLFW's null platform needs no display; with one, ALT can be held in the real window
        if (System.getenv("DISPLAY") == null) glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_NULL);
        if (!glfwInit()) throw new IllegalStateException("GLFW could not start");
        // No OpenGL context and a hidden window, unlike the game's visible OpenGL window; frames
        // are drawn into the image of a GuiGraphics instead.
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        window = glfwCreateWindow(GUI_WIDTH, GUI_HEIGHT, "WEScreens example host", 0, 0);
        minecraft = new Minecraft(new Window(window), GUI_WIDTH, GUI_HEIGHT);

        // Forge: construct the mod with its bus, then the setup events on that bus
        IEventBus modBus = new EventBus();
        mod = new WEScreens(new FMLJavaModLoadingContext(modBus));
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        modBus.post(commonSetup);
        commonSetup.runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent());

        // the integrated server on the world folder
        Files.createDirectories(world);
        server = new MinecraftServer(world, line -> out.println(Font.strip(line)));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));

        // one player joins, with the client state the placeholders read
        UUID uuid = UUID.nameUUIDFromBytes("Dev".getBytes());
        ServerPlayer dev = new ServerPlayer(server, "Dev", permissionLevel);
        server.players.add(dev);
        ClientPacketListener connection = new ClientPacketListener(dev);
        connection.playerInfo.put(uuid, new PlayerInfo(42));
        LocalPlayer player = new LocalPlayer(connection, "Dev", uuid);
        player.x = 120.7;
        player.y = 64;
        player.z = -35.2;
        player.health = 18.5f;
        player.f_36078_ = 7;
        player.facing = Direction.EAST;
        player.mainHand = new ItemStack("Diamond Sword", 1);
        minecraft.f_91074_ = player;
        minecraft.f_91073_ = new ClientLevel(37500, new Holder<>(new ResourceKey<>(new ResourceLocation("minecraft", "dark_forest"))),
                new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
        minecraft.f_91072_ = new MultiPlayerGameMode(GameType.CREATIVE);
        out.println("Dev joined the game (permission level " + permissionLevel + ")");
    }

    /** Takes one input line; false once the host should stop. */
    public boolean handle(String line) throws IOException {
        // Events are polled once per input line, not once per frame as in the game's loop.
        glfwPollEvents();
        String[] w = line.trim().split(" ");
        Screen screen = minecraft.screen;
        switch (w[0]) {
            case "quit" -> { return false; }
            case "" -> { }
            case "console" -> server.performCommand(server.createCommandSourceStack(), line.trim().substring(8).trim().replaceFirst("^/", ""));
            case "suggest" -> out.println("Suggestions: " + String.join(", ", server.dispatcher.getCompletions(
                    line.substring(line.indexOf(' ') + 1).replaceFirst("^/", ""), server.players.get(0).createCommandSourceStack())));
            case "type" -> {
                for (char c : line.substring(line.indexOf(' ') + 1).toCharArray()) if (screen != null) screen.m_5534_(c, 0);
            }
            case "key" -> {
                int key = switch (w[1]) { case "backspace" -> 259; case "escape" -> 256; case "enter" -> 257; default -> -1; };
                if (key < 0) out.println("Unknown key: " + w[1]);
                else if (screen != null) screen.m_7933_(key, 0, 0);
            }
            case "png" -> writeFrame(new File(w[1]));
            case "click", "press", "move", "release", "scroll" -> mouse(screen, w);
            default -> {
                if (line.startsWith("/")) minecraft.f_91074_.f_108617_.m_246623_(line.trim().substring(1));
                else out.println("Unknown input: " + line);
            }
        }
        minecraft.f_91074_.f_108617_.tick();
        // the game draws every frame; the editor works out its preview placement while drawing
        renderFrame();
        if (minecraft.screen != shownScreen) {
            shownScreen = minecraft.screen;
            out.println(shownScreen == null ? "Screen: none"
                    : "Screen: " + shownScreen.getClass().getSimpleName() + " \"" + Font.strip(shownScreen.getTitle().getString()) + "\"");
        }
        return true;
    }

    private void mouse(Screen screen, String[] w) {
        int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]);
        int dx = x - mouseX, dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (screen == null) return;
        int button = w[0].equals("click") && w.length > 3 ? Integer.parseInt(w[3]) : 0;
        switch (w[0]) {
            case "click" -> {
                screen.m_6375_(x, y, button);
                screen.m_6348_(x, y, button);
            }
            case "press" -> screen.m_6375_(x, y, 0);
            case "move" -> screen.m_7979_(x, y, 0, dx, dy);
            case "release" -> screen.m_6348_(x, y, 0);
            default -> screen.m_6050_(x, y, Double.parseDouble(w[3]));
        }
    }

    /** One frame of the open screen at the last mouse position. */
    private GuiGraphics renderFrame() {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT, GUI_SCALE);
        if (minecraft.screen != null) minecraft.screen.m_88315_(graphics, mouseX, mouseY, 0f);
        return graphics;
    }

    private void writeFrame(File file) throws IOException {
        GuiGraphics graphics = renderFrame();
        ImageIO.write(graphics.image, "png", file);
        out.println("Frame " + file + ":");
        for (GuiGraphics.DrawnString s : graphics.strings) {
            out.printf("  \"%s\" at %d,%d #%08X%n", s.text(), s.x(), s.y(), s.color());
        }
    }

    /** The server stops: its stopping event goes out, and the mod leaves the game's bus. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        MinecraftForge.EVENT_BUS.unregister(mod);
        glfwDestroyWindow(window);
        glfwTerminate();
    }

    public static void main(String[] args) throws IOException {
        Path world = Path.of("run/world");
        int level = 4;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--level")) level = Integer.parseInt(args[++i]);
            else world = Path.of(args[i]);
        }
        ExampleHost host = new ExampleHost(world, level, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && host.handle(line); line = in.readLine()) {
            System.out.flush();
        }
        host.stop();
    }
}
