/*
 * Starts up the boss plugin. On enable it detects Folia and loads its YAML documents into static
 * fields, picks a language file, and starts repeating spawn timers for groups, bosses and mythic
 * mobs. It then registers the kboss command and the event listeners, prints a console summary and
 * starts the attack scheduler. The steps run in a fixed order inside one try block because later
 * steps read state set by earlier ones: the timers read the loaded documents, and the boss and
 * mythic spawns need the Timer built by initializeTimers. Other classes reach the plugin and the
 * shared documents through the static fields and their Lombok getters. On disable it only logs and
 * prints a closing banner.
 */
package dratanex.kinglybosses;

import java.io.IOException;

import dratanex.kinglybosses.Boss.Boss.BossSpawn;
import dratanex.kinglybosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglybosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglybosses.Boss.BossEvents.BossDeathListener;
import dratanex.kinglybosses.Boss.BossEvents.BossTargetListener;
import dratanex.kinglybosses.Boss.BossInteractions.BossSpawnRandom;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.Boss.attacks.AttackScheduler;
import dratanex.kinglybosses.Boss.attacks.invoke.InvockeDeath;
import dratanex.kinglybosses.Gui.Interactions.ClickPrinsipalMenu;
import dratanex.kinglybosses.Player.PlayerEvents.DamagePlayer;
import dratanex.kinglybosses.Player.PlayerEvents.DeathPlayer;
import dratanex.kinglybosses.Player.PlayerManager;
import dratanex.kinglybosses.Mytics.Mytic;
import dratanex.kinglybosses.commands.commands;
import dratanex.kinglybosses.interactions.BossConfigMenuClickListener;
import dratanex.kinglybosses.interactions.MobTypeClickListener;
import dratanex.kinglybosses.logging.LoggerManager;
import dratanex.kinglybosses.util.ChatInputListener;
import dratanex.kinglybosses.util.ChatUtil;
import dratanex.kinglybosses.util.config.Timer;
import dratanex.kinglybosses.util.config.UpdateChecker;
import dratanex.kinglybosses.util.config.YamlDoc;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class KinglyBosses extends JavaPlugin {

    /**
     * Static handle to the running plugin, assigned at the start of initializeYamlDocs, so it is
     * null until onEnable reaches that step.
     */
    @Getter
    public static KinglyBosses instance;

    /**
     * Assigned and started only as the last step of a successful onEnable. If any earlier step
     * throws, it stays null.
     */
    @Getter
    public static AttackScheduler attackScheduler;
    /**
     * Created in initializeTimers and then reused by initializeBosses, which would fail with a
     * NullPointerException if called first.
     */
    private Timer timer;

    /**
     * Passed unchanged to UpdateChecker as the resource identifier to query.
     */
    public static final int SPIGOT_RESOURCE_ID = 116419;

    public static boolean hasWorldEdit = false;
    public static boolean denarius = false;
    /**
     * Set once in onEnable before any other step and handed to the Timer constructor, so
     * scheduling can follow the server type.
     */
    public static boolean isFolia = false;
    /**
     * These documents are static and shared by the whole plugin. Each is null until
     * initializeYamlDocs or initializeMessagesYaml assigns it.
     */
    public static YamlDoc config;
    @Getter
    public static YamlDoc users;
    @Getter
    public static YamlDoc movements;
    @Getter
    public static YamlDoc messages;
    @Getter
    public static YamlDoc groups;
    @Getter
    public static YamlDoc particles;
    @Getter
    public static YamlDoc items;
    @Getter
    public static YamlDoc configuration;
    @Getter
    public static YamlDoc attacks;
    @Getter
    public static YamlDoc structure;
    @Getter
    public static YamlDoc bossdata;
    @Getter
    public static YamlDoc tiggers;
    @Getter
    public static YamlDoc structures;
    @Getter
    public static YamlDoc mythics;

    @Getter
    public static YamlDoc itemGroups;

    /**
     * Built after the startup banner, so a failure in any earlier onEnable step leaves it null.
     * That is why every use below checks for null first.
     */
    public static LoggerManager loggerManager;



    public static LoggerManager getLoggerManager() {
        return loggerManager;
    }


    @Override
    public void onEnable() {
        // Bukkit copies the bundled config.yml into the data folder only when no copy exists there
        // yet. This happens before the YamlDoc for the same file is created.
        saveDefaultConfig();

        // The presence of this Paper class is the test for Folia. A ClassNotFoundException simply
        // means a standard server.
        try {
            // Folia-specific class check
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            isFolia = true;
            getLogger().info("Folia detected - using Folia-specific features");
        } catch (ClassNotFoundException e) {
            isFolia = false;
            getLogger().info("Using standard Bukkit scheduler");
        }

        // Any exception from these steps lands in the catch below, which logs it and does not
        // rethrow. onEnable then returns normally with the remaining steps skipped, so later
        // timers, listeners or the attack scheduler may never start.
        try {

            // Must run first, because the message, timer and boss steps read the documents it
            // loads.
            initializeYamlDocs();
            initializeMessagesYaml();
            initializeTimers();
            initializeBosses();
            registerCommandsAndListeners();
            displayStartupMessage();
            // Created only after displayStartupMessage, so nothing logged through it can come from
            // the earlier steps.
            loggerManager = new LoggerManager(this);
            new UpdateChecker(this, SPIGOT_RESOURCE_ID).checkForUpdates();


            // Check whether the denarius plugin is available
            Plugin denariusPlugin = Bukkit.getPluginManager().getPlugin("denarius");
            // This branch only ever sets the flag to false. A plugin that is missing and one that
            // is present but disabled are treated alike.
            if (denariusPlugin == null || !denariusPlugin.isEnabled()) {
                denarius = false;
            }

            loggerManager.log("KinglyBosses plugin has been enabled!");
            getLogger().info("KinglyBosses plugin has been enabled!");
            // Started last, so attacks are scheduled only once every other step has succeeded.
            attackScheduler = new AttackScheduler(this, 60);
            attackScheduler.start();


        } catch (Exception e) {
            if (loggerManager != null) {
                loggerManager.log("Error initializing Plugin: " + e);
            }
            getLogger().severe("Error initializing Plugin: " + e);
            e.printStackTrace();
        }
    }



    @Override
    public void onDisable() {
        // Skipped when onEnable failed before the logger was built.
        if (loggerManager != null) {
            loggerManager.log("KinglyBosses plugin has been disabled!");
        }

        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2551  \u00a7c\u00a7lKinglyBosses \u00a77- \u00a76\u00a7lMini Version \u00a77- \u00a7b\u00a7lV4.0                     \u00a7a\u00a7l\u2551"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2551  \u00a77Thank you for using \u00a7e\u00a7lKinglyBosses\u00a77! See you next time!          \u00a7a\u00a7l\u2551"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));

    }




    private void initializeYamlDocs() throws IOException {
        // Assigned before anything else so that code reached during the document loads can already
        // use the static instance.
        instance = this;

        // Initialize YamlDocs
        config = new YamlDoc(getDataFolder(), "config.yml");
        items = new YamlDoc(getDataFolder(), "items.yml");
        groups = new YamlDoc(getDataFolder(), "groups.yml");
        structure = new YamlDoc(getDataFolder(), "structure.yml");
        bossdata = new YamlDoc(getDataFolder(), "boss_data.yml");
        mythics = new YamlDoc(getDataFolder(), "Mytic.yml");
        users = new YamlDoc(getDataFolder(), "user_data.yml");
        particles = new YamlDoc(getDataFolder(), "particles.yml");
        configuration = new YamlDoc(getDataFolder(), "boss.yml");
        itemGroups = new YamlDoc(getDataFolder(), "itemgroups.yml");
        attacks = new YamlDoc(getDataFolder(), "attacks.yml");



        // Initialize files
        config.init();
        // Each init runs in the same order as construction. The first one that throws an
        // IOException stops the rest and propagates to onEnable.
        items.init();
        groups.init();
        structure.init();
        bossdata.init();
        mythics.init();
        users.init();
        particles.init();
        configuration.init();
        itemGroups.init();
        attacks.init();


    }

    private void initializeMessagesYaml() {
        // The language code is lower-cased before use, so a setting of "ES_ES" selects the file
        // "es_es.yml". A missing key falls back to "en_us".
        String language = config.getConfig().getString("settings.language", "en_us").toLowerCase();
        if (language == null) {
            getLogger().warning("La clave 'settings.language' no existe o est\u00e1 vac\u00eda en config.yml.");
        } else {
            getLogger().info("El idioma seleccionado es: " + language);
        }

        // Must run before getMessagesFile below, which resolves the language file in the folder
        // set here.
        YamlDoc.setIdiomsFolder(getDataFolder(), language);

        // Directly initialize the YamlDoc for the selected language.
        messages = new YamlDoc(YamlDoc.getMessagesFile(language + ".yml").getParentFile(),
                language + ".yml");

        // Any exception from loading the chosen language triggers one retry with en.yml. If that
        // retry throws an IOException as well, it is wrapped in a RuntimeException and reaches the
        // catch in onEnable.
        try {
            messages.init();
        } catch (Exception e) {
            // If loading the language file fails, fall back to English.
            getLogger().warning("Failed to load language file: " + language + ".yml. Falling back to 'en.yml'.");

            try {

                messages = new YamlDoc(YamlDoc.getMessagesFile("en.yml").getParentFile(),
                        "en.yml");
                messages.init();

            } catch (IOException ex) {

                throw new RuntimeException(ex);

            }
        }
    }


    private void displayStartupMessage() {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a78\u00a7l\u226a\u00a77\u00a7l\u2500\u2500\u00a7e\u00a7l K I N G L Y B O S S E S \u00a77\u00a7l\u2500\u2500\u00a78\u00a7l\u226b"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a76\u00a7l> \u00a7b\u00a7lV4.0 \u00a77\u00a7l- \u00a7e\u00a7lMini Edition \u00a77\u00a7l// \u00a7a\u00a7lUnleash the Epic \u00a76\u00a7l<"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a78\u00a7l\u251c\u00a77\u00a7l\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u00a78\u00a7l\u2524"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2502 \u00a77Prepare for the ultimate challenge..."));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2502 \u00a7e\u00a7lSlay Legendary Beasts \u00a77and claim your glory!"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a78\u00a7l\u251c\u00a76\u00a7l\u2500 MODULES ONLINE \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u00a78\u00a7l\u2524"));

        // Each call counts only the top-level keys of one section. A key that getConfigSection
        // does not map prints 0.
        displayLoadedInfo("bosses", "Bosses");
        displayLoadedInfo("attacks", "Attacks");
        displayLoadedInfo("items", "Items");
        displayLoadedInfo("groups", "Groups");
        displayLoadedInfo("mythics", "Mythics");
        displayLoadedInfo("particles", "Particles");
        displayLoadedInfo("structur", "Structures");
        displayLoadedInfo("itemsgroups", "ItemsGroups");
        displayLoadedInfo("animations", "Animations");
        displayLoadedInfo("conditionals", "Conditionals");
        displayLoadedInfo("schedules", "Schedules");
        displayLoadedInfo("structures", "Structures");
        displayLoadedInfo("triggers", "Triggers");

        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a78\u00a7l\u251c\u00a76\u00a7l\u2500 DEPENDENCIES CHECK \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u00a78\u00a7l\u2524"));
        checkDependencies();

        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a78\u00a7l\u2514\u00a77\u00a7l\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u00a78\u00a7l\u2518"));
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7e\u00a7lKinglyBosses \u00a77\u00a7l- \u00a7b\u00a7lV4.0 \u00a78\u00a7l> \u00a7a\u00a7lLet the Battle Begin!"));
    }

    /**
     * The count is the number of direct children of the section, so a bosses section with keys a,
     * b and c shows 3. The padding is 30 minus the label length: "Bosses" gets 24 spaces. A label
     * longer than 30 characters would make String.repeat throw an IllegalArgumentException.
     */
    private void displayLoadedInfo(String configSection, String name) {
        ConfigurationSection section = getConfigSection(configSection);
        int count = section != null ? section.getKeys(false).size() : 0;
        Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("\u00a7a\u00a7l\u2551  \u00a7b\u00a7l\u2022 \u00a7e" + name + ": \u00a7f" + count + " loaded" + " ".repeat(30 - name.length()) + "\u00a7a\u00a7l\u2551"));
    }

    private void initializeTimers() {
        // Built before the loop so that every group timer, and later every boss and mythic timer,
        // is registered on this single Timer.
        timer = new Timer(this, isFolia);
        ConfigurationSection groupsSection = groups.getConfig().getConfigurationSection("groups");
        if (groupsSection != null) {
            for (String groupName : groupsSection.getKeys(false)) {
                ConfigurationSection groupSection = groupsSection.getConfigurationSection(groupName);
                // Only groups whose boss_options.activespawnInterval is true get a timer. getInt
                // returns 0 when spawnInterval is absent.
                if (groupSection != null && groupSection.getBoolean("boss_options.activespawnInterval")) {
                    int spawnInterval = groupSection.getInt("boss_options.spawnInterval");
                    // On each firing the group spawns a random boss first, and only then records
                    // its name in BossManager.activeTimer and sets the type to "group".
                    timer.startTimer(groupName, spawnInterval, () -> {
                        BossSpawnRandom.spawnRandomBoss(groupName);
                        BossManager.activeTimer = groupName;
                        BossManager.type = "group";
                    });
                }
            }
        }
    }

    private ConfigurationSection getConfigSection(String sectionName) {
        // Only the keys listed here resolve to a section. Any other key, such as
        // "animations", "conditionals" or "schedules", returns null and is shown as 0 loaded.
        // "triggers" is read from the particles document.
        switch (sectionName) {
            case "bosses": return configuration.getConfig().getConfigurationSection(sectionName);
            case "attacks": return attacks.getConfig().getConfigurationSection(sectionName);
            case "items": return items.getConfig().getConfigurationSection(sectionName);
            case "groups": return groups.getConfig().getConfigurationSection(sectionName);
            case "mythics": return mythics.getConfig().getConfigurationSection(sectionName);
            case "particles": return particles.getConfig().getConfigurationSection(sectionName);
            // Both "structur" and "structures" read the same "Structures" key of the structure
            // document, so the two lines always show the same count.
            case "structur": return structure.getConfig().getConfigurationSection("Structures");
            case "triggers": return particles.getConfig().getConfigurationSection(sectionName);
            case "structures": return structure.getConfig().getConfigurationSection("Structures");
            // The lookup key is "itemgroups", not the "itemsgroups" label used by the caller.
            case "itemsgroups": return itemGroups.getConfig().getConfigurationSection("itemgroups");
            default: return null;
        }
    }

    private void initializeBosses() {
        ConfigurationSection bossesSection = configuration.getConfig().getConfigurationSection("bosses");
        if (bossesSection != null) {
            for (String bossName : bossesSection.getKeys(false)) {
                ConfigurationSection bossSection = bossesSection.getConfigurationSection(bossName);
                // Only bosses with enabled set to true are scheduled. Each boss's timer is keyed
                // by its own name.
                if (bossSection != null && bossSection.getBoolean("enabled")) {
                    int respawnInterval = bossSection.getInt("spawnInterval");
                    // activeTimer is set before summonBoss and the type only after it. Code
                    // running inside summonBoss therefore sees the new name together with the type
                    // left by whichever timer ran before.
                    timer.startTimer(bossName, respawnInterval, () -> {
                        BossManager.activeTimer = bossName;
                        BossSpawn.summonBoss(bossName);
                        BossManager.type = "boss";
                    });
                }
            }
        }

        ConfigurationSection mythicsSection = mythics.getConfig().getConfigurationSection("mythics");
        if (mythicsSection != null) {
            for (String mythicName : mythicsSection.getKeys(false)) {
                ConfigurationSection mythicSection = mythicsSection.getConfigurationSection(mythicName);
                // Mythic entries read their interval from the key "Timer", not "spawnInterval".
                if (mythicSection != null && mythicSection.getBoolean("enabled")) {
                    int respawnInterval = mythicSection.getInt("Timer");
                    // This callback updates activeTimer but leaves BossManager.type as it was, and
                    // it creates a new Mytic for each spawn.
                    timer.startTimer(mythicName, respawnInterval, () -> {
                        BossManager.activeTimer = mythicName;
                        new Mytic().spawnMythicMob(mythicName);
                    });
                }
            }
        }
    }

    private void registerCommandsAndListeners() {
        // getCommand returns null when plugin.yml declares no such command. In that case only an
        // error is logged and the listeners are still registered.
        if (getCommand("kboss") != null) {
            getCommand("kboss").setExecutor(new commands());
        } else {
            getLogger().severe(ChatUtil.chat("&cCommand 'kboss' not found."));
        }

        // Each listener is a new instance registered once, with this plugin as its owner.
        Bukkit.getPluginManager().registerEvents(new BossDamageListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossDeathListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossTargetListener(), this);
        Bukkit.getPluginManager().registerEvents(new BossBarManager(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerManager(), this);
        Bukkit.getPluginManager().registerEvents(new DamagePlayer(), this);
        Bukkit.getPluginManager().registerEvents(new DeathPlayer(), this);
        Bukkit.getPluginManager().registerEvents(new InvockeDeath(), this);
        Bukkit.getPluginManager().registerEvents(new ChatInputListener(), this);
        Bukkit.getPluginManager().registerEvents(new ClickPrinsipalMenu(), this);
        Bukkit.getPluginManager().registerEvents(new BossConfigMenuClickListener(), this);
        Bukkit.getPluginManager().registerEvents(new MobTypeClickListener(), this);
    }

    private void checkDependencies() {
        String[] requiredPlugins = {"MythicMobs", "WorldGuard", "WorldEdit", "FastAsyncWorldEdit", "Denarius"};

        // Each name is looked up independently. A plugin that is present but disabled is reported
        // the same way as one that is missing.
        for (String pluginName : requiredPlugins) {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
            if (plugin != null && plugin.isEnabled()) {
                // The padding is 25 minus the name length, so "FastAsyncWorldEdit" (18 characters)
                // gets 7 spaces. Any name longer than 25 characters would make String.repeat
                // throw.
                Bukkit.getConsoleSender().sendMessage(
                        ChatUtil.chat("\u00a7a\u00a7l\u2551  \u00a7a\u00a7l\u2713 \u00a77" + pluginName + " \u00a7aloaded successfully!" +
                                " ".repeat(25 - pluginName.length()) + "\u00a7a\u00a7l\u2551")
                );
            } else {
                Bukkit.getConsoleSender().sendMessage(
                        ChatUtil.chat("\u00a7a\u00a7l\u2551  \u00a7c\u00a7l\u2717 \u00a77" + pluginName + " \u00a7cnot found or disabled!" +
                                " ".repeat(25 - pluginName.length()) + "\u00a7a\u00a7l\u2551")
                );
            }
        }
    }


}
