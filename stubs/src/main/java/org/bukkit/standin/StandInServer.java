// Stand-in for the Paper server: loads one plug-in, plays players and the console from text lines, and runs its ticks.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements PluginManager {
    /** Every line the server has printed, in order. */
    public final List<String> output = new ArrayList<>();
    private final PrintStream echo;
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final String pluginName;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[Console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            // Grants every permission, even ones that plugin.yml defaults to false, which Bukkit's
            // console, as an operator, does not get.
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Usage: java -jar paper-standin.jar PLUGIN_JAR_OR_CLASSES [SERVER_FOLDER]; lines come from standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "server"), new File(args[0]), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    /** Starts a server in that folder with the plug-in of that jar or classes folder, and enables it. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder, File pluginFile, PrintStream echo) throws Exception {
        this.echo = echo;
        Bukkit.setServer(this);
        getWorld("world");
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        pluginName = (String) description.get("name");
        Map<String, Map<String, Object>> commandEntries = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        commandEntries.forEach((name, entry) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name, command);
            ((List<String>) (entry == null ? Map.of() : entry).getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, command));
        });
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((name, entry) -> permissionDefaults.put(name, String.valueOf(entry.get("default"))));
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + pluginName + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + pluginName), loader, logger, commands);
        logger.info("Enabling " + pluginName + " v" + description.get("version"));
        plugin.onEnable();
    }

    /** Runs one console line and returns what the server printed meanwhile. */
    public List<String> run(String line) {
        int from = output.size();
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                dispatch(console, line.trim().substring(1));
            } else if (words[0].equals("wait")) {
                scheduler.advance(Long.parseLong(words[1]) * 20);
            } else if (words.length > 1) {
                playerLine(getPlayer(words[0]), words, line.trim().substring(words[0].length()).trim());
            } else if (!words[0].isEmpty()) {
                print("! unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("! " + e);
        }
        return new ArrayList<>(output.subList(from, output.size()));
    }

    private void playerLine(StandInPlayer player, String[] words, String rest) {
        switch (words[1]) {
            case "move" -> player.location = new Location(words.length > 5 ? getWorld(words[5]) : player.location.getWorld(),
                Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "damage" -> player.health -= Double.parseDouble(words[2]);
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(words[2]);
            case "click", "shift-click" -> player.click(Integer.parseInt(words[2]), words[1].startsWith("shift"));
            case "item" -> player.giveNamedItem(Integer.parseInt(words[2]), rest.split("\\s+", 3)[2]);
            default -> {
                if (rest.startsWith("/")) {
                    player.performCommand(rest.substring(1));
                } else {
                    print("! unknown line: " + String.join(" ", words));
                }
            }
        }
    }

    /** Disables the plug-in. */
    public void stop() {
        plugin.getLogger().info("Disabling " + pluginName);
        // Only calls onDisable: the plug-in's scheduled tasks and registered handlers stay in
        // place, where Bukkit cancels and removes them when it disables a plug-in.
        plugin.onDisable();
    }

    void print(String line) {
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    static String describe(Location location) {
        return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A permission's default from plugin.yml (true, op or false); one that it does not declare is for ops. */
    boolean hasDefaultPermission(String permission, boolean op) {
        String value = permissionDefaults.getOrDefault(permission, "op");
        return value.equals("true") || (op && value.equals("op"));
    }

    /** The player of that name, who joins at world 0 64 0 when first named. */
    public StandInPlayer getPlayer(String name) {
        // Unlike Bukkit, which gives null when no online player has the name and also matches name
        // prefixes, this never returns null and matches only the exact name.
        return players.computeIfAbsent(name, key -> {
            print("* " + key + " joins at world 0 64 0");
            return new StandInPlayer(this, key, new Location(getWorld("world"), 0, 64, 0));
        });
    }

    public Collection<StandInPlayer> getOnlinePlayers() {
        // Players never leave, so everyone named so far counts as online.
        return players.values();
    }

    public StandInScheduler getScheduler() {
        return scheduler;
    }

    /** The world of that name; every world that is named exists. */
    public World getWorld(String name) {
        // Creates a world for any name, where Bukkit returns null for a world that is not loaded.
        return worlds.computeIfAbsent(name, key -> new World() {
            @Override
            public String getName() {
                return key;
            }

            @Override
            public void spawnParticle(Particle particle, Location location, int count) {
                spawnParticle(particle, location, count, null);
            }

            @Override
            public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
                // Draws nothing; it only raises the error Bukkit gives for DUST particles that
                // lack DustOptions data.
                if (particle == Particle.DUST && !(data instanceof Particle.DustOptions)) {
                    throw new IllegalArgumentException("missing required data class " + Particle.DustOptions.class.getName());
                }
            }
        });
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Collects only public methods, while Bukkit also registers a listener's non-public
        // @EventHandler methods; priority and ignoreCancelled are not read here.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return name.equals(pluginName) ? plugin : null;
    }

    /** Calls each registered handler whose parameter takes this event. */
    void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            // Handlers run in registration order for any event their parameter type accepts, with
            // no priority ordering and no skipping after a cancel, unlike Bukkit.
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    print("! event handler failed: " + e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
