// Host stand-in: the server — worlds, players, entities, plugins, commands and messages.
package host;

import io.lumine.mythic.bukkit.MythicBukkit;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public final class HostServer implements Server {
    /** The types whose entities are Monsters. */
    static final Set<EntityType> MONSTERS = EnumSet.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.WITHER_SKELETON,
            EntityType.STRAY, EntityType.HUSK, EntityType.DROWNED, EntityType.ZOMBIE_VILLAGER, EntityType.SPIDER, EntityType.CAVE_SPIDER,
            EntityType.CREEPER, EntityType.BLAZE, EntityType.ENDERMAN, EntityType.ENDERMITE, EntityType.SILVERFISH, EntityType.WITCH,
            EntityType.VINDICATOR, EntityType.EVOKER, EntityType.PILLAGER, EntityType.RAVAGER, EntityType.VEX, EntityType.PIGLIN,
            EntityType.PIGLIN_BRUTE, EntityType.ZOMBIFIED_PIGLIN, EntityType.ZOGLIN, EntityType.GUARDIAN, EntityType.ELDER_GUARDIAN,
            EntityType.WARDEN, EntityType.WITHER, EntityType.GIANT);

    final File folder;
    final Logger logger = new Logger("Server", null) {
    };
    final HostScheduler scheduler = new HostScheduler(this);
    final HostPluginManager pluginManager = new HostPluginManager(this);
    final HostConsole console = new HostConsole(this);
    final Map<String, HostWorld> worlds = Collections.synchronizedMap(new LinkedHashMap<>());
    final Map<String, HostPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    final ConcurrentSkipListMap<Integer, HostEntity> entities = new ConcurrentSkipListMap<>();
    final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    final List<HostBossBar> bars = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private boolean down;

    HostServer(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                print("[" + r.getLoggerName() + "] " + r.getLevel().getName() + ": " + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) {
                    r.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    static void print(String line) {
        System.out.println(line);
    }

    static String num(double d) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d);
    }

    static String at(Location l) {
        return num(l.getX()) + ", " + num(l.getY()) + ", " + num(l.getZ()) + " in " + (l.getWorld() == null ? "no world" : l.getWorld().getName());
    }

    /** Makes the world "world", loads MythicMobs when its mobs.yml exists, then loads and enables the plug-in. */
    void boot(File jar) throws Exception {
        new File(folder, "plugins").mkdirs();
        createWorld("world");
        File mythic = new File(folder, "plugins/MythicMobs");
        if (new File(mythic, "mobs.yml").isFile()) {
            enable(JavaPluginLoader.load(MythicBukkit.class, this,
                    new PluginDescriptionFile("MythicMobs", "5.0", MythicBukkit.class.getName()), mythic, MythicBukkit.class.getClassLoader()));
        }
        ClassLoader parent = HostServer.class.getClassLoader();
        ClassLoader loader = jar == null ? parent : new URLClassLoader(new URL[] {jar.toURI().toURL()}, parent);
        URL yml = jar == null ? parent.getResource("plugin.yml") : ((URLClassLoader) loader).findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalStateException("No plugin.yml in " + (jar == null ? "the class path" : jar));
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        logger.info("Reading the plug-in " + description.getFullName());
        enable(JavaPluginLoader.load(Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class), this, description,
                new File(folder, "plugins/" + description.getName()), loader));
    }

    private void enable(JavaPlugin plugin) {
        pluginManager.plugins.put(plugin.getName(), plugin);
        String prefix = plugin.getName().toLowerCase(Locale.ROOT) + ":";
        for (Command command : PluginCommandYamlParser.parse(plugin)) {
            List<String> labels = new ArrayList<>(command.getAliases());
            labels.add(0, command.getName());
            for (String label : labels) {
                commands.putIfAbsent(label.toLowerCase(Locale.ROOT), (PluginCommand) command);
                commands.put(prefix + label.toLowerCase(Locale.ROOT), (PluginCommand) command);
            }
        }
        logger.info("Turning on " + plugin.getDescription().getFullName());
        try {
            JavaPluginLoader.enablePlugin(plugin);
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, plugin.getDescription().getFullName() + " failed in onEnable and stays off", ex);
            disable(plugin);
        }
    }

    private void disable(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            logger.info("Turning off " + plugin.getDescription().getFullName());
            try {
                JavaPluginLoader.disablePlugin(plugin);
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, plugin.getDescription().getFullName() + " failed in onDisable", ex);
            }
            pluginManager.unregister(plugin);
            scheduler.cancelTasks(plugin);
        }
    }

    /** Disables the plugins, last loaded first, and stops the scheduler. */
    synchronized void shutdown() {
        if (!down) {
            down = true;
            logger.info("The server is shutting down");
            List<Plugin> loaded = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
            Collections.reverse(loaded);
            loaded.forEach(p -> disable((JavaPlugin) p));
            scheduler.shutdown();
        }
    }

    HostWorld createWorld(String name) {
        return worlds.computeIfAbsent(name, n -> new HostWorld(this, n));
    }

    int nextEntityId() {
        return ids.incrementAndGet();
    }

    HostEntity spawn(HostWorld world, Location at, EntityType type) {
        if (!type.isSpawnable()) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
        Location l = new Location(world, at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch());
        HostEntity e = !type.isAlive() ? new HostEntity(this, type, l)
                : MONSTERS.contains(type) ? new HostLivingEntity.HostMonster(this, type, l)
                : type == EntityType.ARMOR_STAND ? new HostLivingEntity(this, type, l) : new HostLivingEntity.HostMob(this, type, l);
        // No EntitySpawnEvent or CreatureSpawnEvent is called here, unlike on a real server, so
        // plugins can neither see nor cancel the spawn.
        entities.put(e.getEntityId(), e);
        print("[spawn] #" + e.getEntityId() + " " + type + " at " + at(l));
        return e;
    }

    HostPlayer join(String name, boolean op) {
        // Every player joins at 0, 64, 0 in the world named world, and no PlayerLoginEvent comes
        // before the join event.
        HostPlayer p = new HostPlayer(this, name, new Location(getWorld("world"), 0, 64, 0));
        p.setOp(op);
        players.put(name.toLowerCase(Locale.ROOT), p);
        entities.put(p.getEntityId(), p);
        print("[join] " + name + " is #" + p.getEntityId() + (op ? " (operator)" : "") + " at " + at(p.getLocation()));
        // The default join and quit messages use this stub's own wording; a real server says the
        // player joined or left the game.
        PlayerJoinEvent event = new PlayerJoinEvent(p, "\u00a7e" + name + " comes online");
        callEvent(event);
        if (event.getJoinMessage() != null && !event.getJoinMessage().isEmpty()) {
            broadcastMessage(event.getJoinMessage());
        }
        return p;
    }

    void quit(HostPlayer p) {
        PlayerQuitEvent event = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " goes offline");
        callEvent(event);
        players.remove(p.getName().toLowerCase(Locale.ROOT));
        entities.remove(p.getEntityId());
        p.online = false;
        if (event.getQuitMessage() != null && !event.getQuitMessage().isEmpty()) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    /** Runs on its own thread, as chat does on a real server. */
    void chat(HostPlayer p, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, message, new LinkedHashSet<>(getOnlinePlayers()));
        callEvent(event);
        if (!event.isCancelled()) {
            String line = String.format(event.getFormat(), p.getDisplayName(), event.getMessage());
            print(line);
            event.getRecipients().forEach(r -> r.sendMessage(line));
        }
    }

    void tick() {
        long now = scheduler.tick();
        for (HostEntity e : entities.values()) {
            if (e instanceof HostLivingEntity l) {
                l.expireEffects(now);
            }
        }
    }

    void callEvent(Event event) {
        pluginManager.callEvent(event);
    }

    List<String> tabComplete(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        int space = line.indexOf(' ');
        if (space < 0) {
            return commands.keySet().stream().filter(k -> !k.contains(":") && k.toLowerCase(Locale.ROOT).startsWith(line.toLowerCase(Locale.ROOT))).sorted().map(k -> "/" + k).toList();
        }
        PluginCommand command = getPluginCommand(line.substring(0, space));
        try {
            return command == null ? List.of() : command.tabComplete(sender, line.substring(0, space), line.substring(space + 1).split(" ", -1));
        } catch (CommandException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause());
            return List.of();
        }
    }

    @Override
    public World getWorld(String name) {
        // A null name gives null here and names must match in case. CraftBukkit rejects null and
        // looks the name up lowercased.
        return name == null ? null : worlds.get(name);
    }

    @Override
    public List<Player> getOnlinePlayers() {
        synchronized (players) {
            return List.copyOf(players.values());
        }
    }

    @Override
    public Player getPlayerExact(String name) {
        return name == null ? null : players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public int broadcastMessage(String message) {
        List<Player> online = getOnlinePlayers();
        online.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // The flags are ignored here, while Bukkit applies each one to the new bar.
        HostBossBar bar = new HostBossBar(title, color, style);
        bars.add(bar);
        return bar;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("An inventory of " + size + " slots cannot be made: it takes 9, 18, 27, 36, 45 or 54");
        }
        // The owner is dropped here, while Bukkit keeps it as the inventory's holder.
        return new HostInventory(size, title);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = parts.length == 0 ? null : getPluginCommand(parts[0]);
        if (command == null && parts[0].equalsIgnoreCase("give") && parts.length > 2) {
            return give(sender, parts);
        } else if (command == null) {
            sender.sendMessage("There is no command /" + parts[0] + " here.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex.getCause());
            sender.sendMessage("\u00a7cThe command broke while running; the server log tells why.");
        }
        return true;
    }

    /** The game's own "give PLAYER ITEM [COUNT]", which reward commands use. */
    private boolean give(CommandSender sender, String[] parts) {
        if (!sender.isOp()) {
            sender.sendMessage("There is no command /" + parts[0] + " here.");
            return false;
        }
        // This give takes only a player name, where the game's command also takes target selectors
        // such as @p. Operator status stands in for the game's permission levels.
        Player player = getPlayerExact(parts[1]);
        Material material = Material.matchMaterial(parts[2]);
        if (player == null || material == null || material.isAir()) {
            sender.sendMessage(player == null ? "No player was found" : "Unknown item '" + parts[2] + "'");
            return true;
        }
        int count = parts.length > 3 ? Integer.parseInt(parts[3]) : 1;
        player.getInventory().addItem(new ItemStack(material, count));
        sender.sendMessage("Gave " + count + " [" + material + "] to " + player.getName());
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ItemFactory getItemFactory() {
        // Every material, air included, gets a fresh HostItemMeta here. Bukkit gives a meta suited
        // to the type, and null for air.
        return material -> new HostItemMeta();
    }
}
