// Host stand-in: the console server. It loads the plug-in, then performs typed lines, one action each (the README lists them).
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;

public final class ConsoleServer {
    private static final long WAIT_MS = 2000;
    private static final String HELP = "Lines: join NAME [op] | quit NAME | move NAME X Y Z [WORLD] | cmd NAME|console LINE | tab NAME LINE"
            + " | hand NAME MATERIAL [head|chest|legs|feet] | hit NAME ID DAMAGE | strike ID NAME DAMAGE | target ID NAME | chat NAME TEXT"
            + " | click NAME SLOT | tick N | world NAME | show entities|players|inv NAME|menu NAME|bars|block X Y Z [WORLD] | stop";
    private static ConsoleServer current;

    private final HostServer server;
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Server thread");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger busy = new AtomicInteger();
    private final AtomicInteger chats = new AtomicInteger();
    private volatile boolean stopped;

    private ConsoleServer(File folder) {
        server = new HostServer(folder);
    }

    /** java -jar host-stubs-1.0.jar PLUGIN.jar, in the server folder; then type lines. */
    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: java -jar host-stubs-1.0.jar PLUGIN.jar   (the current directory is the server folder)");
            System.exit(2);
        }
        ConsoleServer console = start(new File(System.getProperty("user.dir")), new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) {
            console.run(line);
        }
        console.stop();
        System.exit(0);
    }

    /**
     * Starts a server in the folder, with the plug-in from its jar, or (null) from the class path, and waits until it is
     * enabled and the asynchronous work it started has finished. A server still running is stopped first.
     */
    public static synchronized ConsoleServer start(File serverFolder, File pluginJarOrNull) {
        if (current != null) {
            current.stop();
        }
        Out.install();
        ConsoleServer console = new ConsoleServer(serverFolder.getAbsoluteFile());
        current = console;
        Bukkit.setServer(console.server);
        Future<?> boot = console.serverThread.submit(() -> {
            console.server.boot(pluginJarOrNull);
            return null;
        });
        try {
            boot.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            console.stop();
            throw new IllegalStateException("The server could not start: " + e.getCause(), e.getCause());
        } catch (InterruptedException | TimeoutException e) {
            HostServer.print("[host] still starting after 10 s");
        }
        console.waitIdle(5000);
        return console;
    }

    /**
     * Performs one console line and returns what was printed meanwhile. Waits for the line and the asynchronous work it
     * starts, but no more than about two seconds while the server thread stays busy.
     */
    public String run(String line) {
        int mark = Out.mark();
        String[] w = line.strip().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return "";
        } else if (stopped) {
            HostServer.print("[host] the server has stopped");
        } else if (w[0].equals("stop")) {
            stop();
        } else if (w[0].equals("chat") && w.length == 3) {
            chats.incrementAndGet();
            Thread chat = new Thread(() -> {
                try {
                    HostPlayer p = online(w[1]);
                    if (p != null) {
                        server.chat(p, w[2]);
                    }
                } finally {
                    chats.decrementAndGet();
                }
            }, "Async Chat Thread");
            chat.setDaemon(true);
            chat.start();
        } else {
            busy.incrementAndGet();
            serverThread.execute(() -> {
                try {
                    perform(line.stripLeading());
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    HostServer.print("[host] cannot read \"" + line + "\": " + e.getMessage() + "\n" + HELP);
                } catch (RuntimeException e) {
                    HostServer.print("[host] \"" + line + "\" failed:");
                    e.printStackTrace(System.out);
                } finally {
                    busy.decrementAndGet();
                }
            });
        }
        waitIdle(WAIT_MS);
        return Out.since(mark);
    }

    /** Everything printed since the server started. */
    public String output() {
        return Out.since(0);
    }

    /** onDisable, then the server ends. */
    public void stop() {
        synchronized (ConsoleServer.class) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        Future<?> shutdown = serverThread.submit(server::shutdown);
        try {
            shutdown.get(WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            shutdown.cancel(false);
            server.shutdown();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        serverThread.shutdownNow();
        synchronized (ConsoleServer.class) {
            Bukkit.setServer(null);
            Out.restore();
            if (current == this) {
                current = null;
            }
        }
    }

    public Server server() {
        return server;
    }

    public Player player(String name) {
        return server.getPlayerExact(name);
    }

    public Entity entity(int id) {
        return server.entities.get(id);
    }

    private void waitIdle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while ((busy.get() > 0 || chats.get() > 0 || server.scheduler.asyncRunning() > 0) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private HostPlayer online(String name) {
        HostPlayer p = (HostPlayer) server.getPlayerExact(name);
        if (p == null) {
            HostServer.print("[host] no player " + name + " is online");
        }
        return p;
    }

    private HostEntity entity(String id) {
        HostEntity e = server.entities.get(Integer.parseInt(id));
        if (e == null) {
            HostServer.print("[host] no entity #" + id);
        }
        return e;
    }

    private World world(String[] w, int index, World otherwise) {
        World world = w.length > index ? server.getWorld(w[index]) : otherwise;
        if (world == null) {
            HostServer.print("[host] no world " + w[index]);
        }
        return world;
    }

    private void perform(String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> {
                if (server.getPlayerExact(w[1]) != null) {
                    HostServer.print("[host] " + w[1] + " is already online");
                } else {
                    server.join(w[1], w.length > 2 && w[2].equals("op"));
                }
            }
            case "quit" -> {
                HostPlayer p = online(w[1]);
                if (p != null) {
                    server.quit(p);
                }
            }
            case "move" -> move(online(w[1]), w);
            case "cmd" -> {
                String command = line.split("\\s+", 3)[2];
                CommandSender sender = w[1].equals("console") ? server.console : online(w[1]);
                if (sender instanceof Player) {
                    server.logger.info(sender.getName() + " types /" + command);
                }
                if (sender != null) {
                    server.dispatchCommand(sender, command);
                }
            }
            case "tab" -> {
                HostPlayer p = online(w[1]);
                if (p != null) {
                    List<String> offered = server.tabComplete(p, line.split("\\s+", 3)[2]);
                    HostServer.print("[tab] " + (offered.isEmpty() ? "(nothing)" : String.join(", ", offered)));
                }
            }
            case "hand" -> hand(online(w[1]), w);
            case "hit" -> {
                HostPlayer p = online(w[1]);
                HostEntity target = entity(w[2]);
                if (p != null && target != null) {
                    strike(p, target, Double.parseDouble(w[3]));
                }
            }
            case "strike" -> {
                HostEntity attacker = entity(w[1]);
                HostPlayer victim = online(w[2]);
                if (attacker != null && victim != null) {
                    strike(attacker, victim, Double.parseDouble(w[3]));
                }
            }
            case "target" -> target(entity(w[1]), online(w[2]));
            case "click" -> click(online(w[1]), Integer.parseInt(w[2]));
            case "tick" -> {
                int n = Integer.parseInt(w[1]);
                for (int i = 0; i < n; i++) {
                    server.tick();
                }
                HostServer.print("[tick] " + n + " ticks passed; now tick " + server.scheduler.currentTick());
            }
            case "world" -> HostServer.print("[world] " + (server.getWorld(w[1]) != null ? w[1] + " exists already" : "made " + server.createWorld(w[1]).getName()));
            case "show" -> show(w);
            default -> HostServer.print(HELP);
        }
    }

    private void move(HostPlayer p, String[] w) {
        World world = p == null ? null : world(w, 5, p.getWorld());
        if (world == null) {
            return;
        }
        Location from = p.getLocation();
        Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch());
        if (world != from.getWorld()) {
            // Into another world a player is teleported, as on a server, and a teleport fires no PlayerMoveEvent.
            p.teleport(to);
            HostServer.print("[move] " + p.getName() + " is teleported to " + HostServer.at(p.getLocation()));
            return;
        }
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, to);
        server.callEvent(event);
        if (event.isCancelled()) {
            HostServer.print("[move] " + p.getName() + " stays: the move was cancelled");
        } else {
            p.teleport(event.getTo());
            HostServer.print("[move] " + p.getName() + " is at " + HostServer.at(p.getLocation()));
        }
    }

    private void hand(HostPlayer p, String[] w) {
        Material material = Material.matchMaterial(w[2]);
        if (material == null) {
            HostServer.print("[host] no material " + w[2]);
        }
        if (p == null || material == null) {
            return;
        }
        ItemStack item = new ItemStack(material);
        String slot = w.length > 3 ? w[3] : "hand";
        switch (slot) {
            case "head" -> p.inventory.setHelmet(item);
            case "chest" -> p.inventory.setChestplate(item);
            case "legs" -> p.inventory.setLeggings(item);
            case "feet" -> p.inventory.setBoots(item);
            default -> p.inventory.setItemInMainHand(item);
        }
        HostServer.print("[hand] " + p.getName() + " has " + material + " in " + slot);
    }

    private void strike(HostEntity attacker, HostEntity target, double damage) {
        if (!(target instanceof HostLivingEntity living)) {
            HostServer.print("[host] " + target.describe() + " is not alive");
            return;
        }
        boolean dealt = living.hurt(damage, attacker);
        HostServer.print("[hit] " + attacker.describe() + " -> " + target.describe() + ": "
                + (dealt ? "health " + HostServer.num(living.getHealth()) + "/" + HostServer.num(living.getMaxHealth()) : "cancelled"));
    }

    private void target(HostEntity entity, HostPlayer player) {
        if (entity != null && player != null) {
            // Targeting here always uses TargetReason.CLOSEST_PLAYER; a Bukkit server passes the
            // reason that fits the case, such as being attacked.
            EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(entity, player, TargetReason.CLOSEST_PLAYER);
            server.callEvent(event);
            if (!event.isCancelled() && entity instanceof Mob mob) {
                mob.setTarget(event.getTarget());
            }
            HostServer.print("[target] " + entity.describe() + (event.isCancelled() ? " does not target " : " targets ") + player.getName());
        }
    }

    private void click(HostPlayer p, int raw) {
        if (p == null) {
            return;
        }
        InventoryView view = p.getOpenInventory();
        if (view.getInventory(raw) == null) {
            HostServer.print("[click] " + p.getName() + " has no slot " + raw + " on screen");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, raw);
        server.callEvent(event);
        if (event.isCancelled()) {
            HostServer.print("[click] " + p.getName() + " slot " + raw + ": cancelled");
        } else if (p.getOpenInventory() == view) {
            Inventory clicked = event.getClickedInventory();
            ItemStack taken = clicked.getItem(event.getSlot());
            // An uncancelled click here always swaps the clicked slot with the cursor, whatever
            // the kind of click; on a Bukkit server the click type and the inventory action decide
            // what moves.
            clicked.setItem(event.getSlot(), p.cursor);
            p.cursor = taken;
            HostServer.print("[click] " + p.getName() + " slot " + raw + ": the cursor holds " + item(taken));
        }
    }

    private void show(String[] w) {
        List<String> lines = new ArrayList<>();
        switch (w[1]) {
            case "entities" -> server.entities.values().stream().filter(e -> e instanceof HostLivingEntity && !(e instanceof HostPlayer))
                    .forEach(e -> lines.add(e.describe() + (e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"") + " " + living((HostLivingEntity) e)));
            case "players" -> server.getOnlinePlayers().forEach(p -> lines.add(((HostPlayer) p).describe() + " " + living((HostPlayer) p)
                    + (p.isOp() ? " (operator)" : "")));
            case "inv" -> {
                HostPlayer p = online(w[2]);
                if (p != null) {
                    slots(p.inventory, lines);
                    if (p.cursor != null) {
                        lines.add("cursor: " + item(p.cursor));
                    }
                }
            }
            case "menu" -> {
                HostPlayer p = online(w[2]);
                if (p != null && p.hasMenu()) {
                    InventoryView v = p.getOpenInventory();
                    lines.add("menu \"" + v.getTitle() + "\" (" + v.getTopInventory().getSize() + " slots)");
                    slots(v.getTopInventory(), lines);
                } else if (p != null) {
                    lines.add(p.getName() + " has no menu open");
                }
            }
            case "bars" -> server.bars.forEach(b -> lines.add("bar \"" + b.getTitle() + "\" progress " + HostServer.num(b.getProgress()) + " "
                    + b.getColor() + " " + b.getStyle() + " players "
                    + b.getPlayers().stream().map(Player::getName).toList()));
            case "block" -> {
                World world = world(w, 5, server.getWorld("world"));
                if (world != null) {
                    int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), z = Integer.parseInt(w[4]);
                    lines.add("block " + x + ", " + y + ", " + z + " in " + world.getName() + ": " + world.getBlockAt(x, y, z).getType());
                }
            }
            default -> lines.add(HELP);
        }
        HostServer.print(lines.isEmpty() ? "(nothing to show)" : String.join("\n", lines));
    }

    private static String living(HostLivingEntity e) {
        List<String> effects = new ArrayList<>();
        for (PotionEffect effect : e.getActivePotionEffects()) {
            boolean forever = effect.getDuration() < 0 || effect.getDuration() == Integer.MAX_VALUE;
            effects.add(effect.getType().getName() + " " + effect.getAmplifier() + " (" + (forever ? "infinite" : effect.getDuration() + " ticks") + ")");
        }
        return HostServer.num(e.getHealth()) + "/" + HostServer.num(e.getMaxHealth()) + " at " + HostServer.at(e.getLocation()) + " effects " + effects;
    }

    private static void slots(Inventory inventory, List<String> lines) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                lines.add("slot " + i + ": " + item(inventory.getItem(i)));
            }
        }
    }

    static String item(ItemStack it) {
        if (it == null) {
            return "nothing";
        }
        StringBuilder b = new StringBuilder(it.getType() + " x" + it.getAmount());
        ItemMeta meta = it.hasItemMeta() ? it.getItemMeta() : null;
        if (meta != null && meta.hasDisplayName()) {
            b.append(" name \"").append(meta.getDisplayName()).append('"');
        }
        if (meta != null && meta.hasLore()) {
            b.append(" lore ").append(meta.getLore());
        }
        if (meta != null && meta.hasEnchants()) {
            b.append(" enchants ").append(meta.getEnchants().entrySet().stream()
                    .map(en -> en.getKey().getKey().getKey() + "=" + en.getValue()).collect(Collectors.joining(", ", "{", "}")));
        }
        if (meta instanceof HostItemMeta m && Boolean.TRUE.equals(m.glint)) {
            b.append(" glint");
        }
        return b.toString();
    }
}
