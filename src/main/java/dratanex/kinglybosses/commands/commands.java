/*
 * Runs the plugin's player command. onCommand turns away senders that are not players, lowercases
 * the first argument as a subcommand, checks a permission and hands off to a private handler.
 * onTabComplete suggests subcommands, then boss or item keys. The handlers read and write
 * configuration wrappers held in static fields of KinglyBosses, so a change made by one
 * subcommand, such as additems or setspawn, is seen by later ones like items or spawn and by tab
 * completion. Boss names are keys under "bosses" in the configuration file, and item keys sit
 * under "items" in the items file.
 */
package dratanex.kinglybosses.commands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import dratanex.kinglybosses.Boss.Boss.BossSpawnCommand;
import dratanex.kinglybosses.Boss.attacks.Attacks.generarCapsula;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.Player.PlayerUtils.PlayerYaml;
import dratanex.kinglybosses.gui.ConfigMenu;
import dratanex.kinglybosses.particles.ParticleUsage;
import dratanex.kinglybosses.util.build.ItemBuilder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import static dratanex.kinglybosses.Boss.interactions.BossLocationHelper.getBossLocation;
import static dratanex.kinglybosses.util.ChatUtil.chat;
import static org.bukkit.util.StringUtil.copyPartialMatches;

/**
 * Registered as both executor and tab completer; it declares no fields, so every call works only
 * from its arguments and the shared static configuration.
 */
public class commands implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String label, @Nonnull String[] args) {
        // Non-players get the ONLY-PLAYERS message and true, so Bukkit does not also print the
        // command's usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("ONLY-PLAYERS")));
            return true;
        }

        Player player = (Player) sender;
        // Every subcommand except spectate checks kboss.admin, and spectate checks kboss.spectate;
        // an operator passes either check even without the permission node.
        String permisoAdmin = "kboss.admin";
        String permisoKill = "kboss.Kill";
        String permisoSpectate = "kboss.spectate";

        // With no arguments, the Invalid-Args lines are sent and false is returned, which makes
        // Bukkit add the command's usage text as well.
        if (args.length == 0) {
            List<String> invalidArgsList = KinglyBosses.messages.getConfig().getStringList("Invalid-Args");

            for (String string : invalidArgsList) {
                sender.sendMessage(chat(string));
            }
            return false;
        }

        // Only the subcommand is lowercased, so "/kboss SPAWN Dragon" matches the "spawn" label
        // while the boss name stays "Dragon" and is looked up as typed.
        String subcomando = args[0].toLowerCase();

        switch (subcomando) {
            case "spawn":
                // Each case repeats this pattern: a denied player gets NO-PERMISSION and the
                // method returns at once, so the handler never runs.
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleSpawnCommand(player, args);
                break;

            case "setspawn":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleSetSpawnCommand(player);
                break;

            case "bossmenu":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                // bossmenu opens the ConfigMenu in the Gui.Menus package by its full name, with no
                // boss name, while configboss uses the imported gui.ConfigMenu.
                dratanex.kinglybosses.Gui.Menus.ConfigMenu.abrirMenu(player);
                break;

            case "configboss":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleConfigBossCommand(player, args);
                break;

            case "reload":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleReloadCommand(player);
                break;

            case "spectate":
                if (!player.hasPermission(permisoSpectate) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleSpectateCommand(player, args);
                break;
            case "support":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleSupportCommand(player);
                break;

            case "tsti":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                // handleTestCommand replies with the NO-PERMISSION text even to a player who
                // passed the admin check.
                handleTestCommand(player);
                break;

            case "help":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleHelpCommand(player);
                break;

            case "list":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleListCommand(player);
                break;
            case "particle":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleParticleCommand(player, args);
                break;
            case "spoilers":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleSpoilersCommand(player, args);
                break;
            case "tst1":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                // tst1 always passes the fixed name "Test" together with the calling player.
                generarCapsula.generarCapsula(player, "Test");
                break;
            case "items":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    return true;
                }
                handleItemSpawnCommand(player, args);
                break;
            case "additems":
                if (!player.hasPermission(permisoAdmin) && !player.isOp()) {
                    sender.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
                    // On denial this breaks out of the switch instead of returning, which reaches
                    // the same final return true.
                    break;
                }
                handleItemAddCommand(player, args);
                break;

            // An unknown subcommand gets the Invalid-Args lines but returns true, so unlike the
            // empty case Bukkit adds no usage text.
            default:
                List<String> invalidArgsList = KinglyBosses.messages.getConfig().getStringList("Invalid-Args");
                for (String string : invalidArgsList) {
                    sender.sendMessage(chat(string));
                }
                break;
        }

        return true;
    }

    /**
     * Copies the main-hand item's type, name, lore and enchantments into items.yml under a new
     * key, which the items subcommand and tab completion can then read.
     */
    private void handleItemAddCommand(Player player, String[] args) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // Air counts as an empty hand, so nothing is written and no save happens.
        if (item == null || item.getType().isAir()) {
            player.sendMessage("No tienes ningún ítem en la mano.");
            return;
        }
        ItemMeta meta = item.getItemMeta();
        // The key is "item_" plus the current time in milliseconds, so a time of 1234 gives
        // "item_1234"; two saves in the same millisecond would share a key, and the second would
        // overwrite the first.
        String itemId = "item_" + System.currentTimeMillis();
        KinglyBosses.items.getConfig().set("items." + itemId + ".type", item.getType().name());

        // With no meta, only the type is written for the new key.
        if (meta != null) {
            KinglyBosses.items.getConfig().set("items." + itemId + ".name", meta.hasDisplayName() ? meta.getDisplayName() : "Sin nombre");
            KinglyBosses.items.getConfig().set("items." + itemId + ".enchanted", meta.hasEnchants());

            // A missing lore is stored as an empty string, not as an empty list.
            if (meta.hasLore()) {
                List<String> lore = meta.getLore();
                KinglyBosses.items.getConfig().set("items." + itemId + ".lore", lore);
            } else {
                KinglyBosses.items.getConfig().set("items." + itemId + ".lore", "");
            }

            if (meta.hasEnchants()) {
                Map<String, Integer> enchants = new HashMap<>();
                // Each enchantment is stored under the key part of its namespaced key, such as
                // "sharpness", mapped to its level.
                for (Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                    enchants.put(entry.getKey().getKey().getKey(), entry.getValue());
                }
                KinglyBosses.items.getConfig().set("items." + itemId + ".enchants", enchants);
            } else {
                KinglyBosses.items.getConfig().set("items." + itemId + ".enchanted", false);
            }
        }

        // A failed save keeps the new entry in memory, where a later save or a reload can still
        // write it or drop it.
        try {
            KinglyBosses.items.save();
            player.sendMessage(chat(" %prefix% Item successfully saved in items.yml."));
        } catch (IOException e) {
            player.sendMessage(chat(" %prefix% Error saving item to YAML file"));
            e.printStackTrace();
        }
    }

    private void handleParticleCommand(Player player, String[] args) {
        // Three arguments are needed: the subcommand, the particle name and the continuous flag.
        if (args.length < 3) {
            player.sendMessage(chat("%prefix% &cUsage: /particle <particleName> <continuous>"));
            return;
        }

        String particleName = args[1];
        boolean continuous;

        try {
            // Boolean.parseBoolean gives true only for "true" in any case, so any other text,
            // "yes" included, starts the effect as not continuous.
            continuous = Boolean.parseBoolean(args[2]);
        } catch (Exception e) {
            player.sendMessage(chat("%prefix% &cEl segundo argumento debe ser true o false."));
            return;
        }

        // A fresh ParticleUsage is made on each call, and the effect starts at the player's
        // location as it is at that moment.
        ParticleUsage particleUsage = new ParticleUsage();
        particleUsage.startParticleEffect(player.getLocation(), particleName, continuous);

        player.sendMessage(chat("%prefix% &6Efecto de partículas iniciado: " + particleName));
    }



    /**
     * Stores only x, y, z and the world name under general.location, so the player's yaw and pitch
     * are not kept.
     */
    private void handleSetSpawnCommand(Player player) {
        try {
            double x = player.getLocation().getX();
            double y = player.getLocation().getY();
            double z = player.getLocation().getZ();
            World world = player.getWorld();
            String worldName = world.getName();
            KinglyBosses.config.getConfig().set("general.location.coordinates.x", x);
            KinglyBosses.config.getConfig().set("general.location.coordinates.y", y);
            KinglyBosses.config.getConfig().set("general.location.coordinates.z", z);
            KinglyBosses.config.getConfig().set("general.location.world", worldName);
            // The confirmation is sent once the save succeeds. If the save throws IOException, the
            // new spawn exists only in memory until the next save, and the player is told.
            try {
                KinglyBosses.config.save();
                player.sendMessage(chat("%prefix% &6 The spawn point has been set"));
            } catch (IOException e) {
                player.sendMessage(chat("%prefix% &c The spawn point could not be saved: " + e.getMessage()));
            }

        } catch (Exception e) {
            // Any other exception is wrapped and rethrown, so it leaves onCommand uncaught.
            throw new RuntimeException(e);
        }

    }

    private void handleSpawnCommand(Player player, String[] args) {
        if (args.length > 1) {
            String bossName = args[1];
            // The boss must exist as a key under "bosses"; contains treats the name as a path and
            // is case-sensitive, so "dragon" does not match a key "Dragon".
            FileConfiguration bossConfig = KinglyBosses.configuration.getConfig();
            ConfigurationSection bossesSection = bossConfig.getConfigurationSection("bosses");

            if (bossesSection != null && bossesSection.contains(bossName)) {
                BossSpawnCommand.summonBoss(bossName, player);
            } else {
                // The prefix is read from the config and joined to the text here, instead of being
                // written as a %prefix% placeholder.
                player.sendMessage(chat(KinglyBosses.config.getConfig().getString("prefix") + " &cThe boss name is invalid."));
            }
        } else {
            player.sendMessage(chat(KinglyBosses.config.getConfig().getString("prefix") + " &cUsage: /kboss spawn <bossName>"));
        }
    }

    /**
     * Reloading replaces every wrapper's in-memory data with what is on disk, so changes that were
     * never saved, such as a setspawn whose save failed, are lost.
     */
    private void handleReloadCommand(Player player) {
        try {
            KinglyBosses.attacks.reloadConfig();
            KinglyBosses.config.reloadConfig();
            KinglyBosses.configuration.reloadConfig();
            KinglyBosses.structure.reloadConfig();
            KinglyBosses.particles.reloadConfig();
            KinglyBosses.mythics.reloadConfig();
            KinglyBosses.groups.reloadConfig();
            KinglyBosses.items.reloadConfig();
            KinglyBosses.structure.reloadConfig();
            KinglyBosses.itemGroups.reloadConfig();
        } catch (Exception e) {
            // The first reload that throws stops the rest and is rethrown, so the confirmation is
            // only sent when all of them succeed.
            throw new RuntimeException(e);
        }

        player.sendMessage(chat("%prefix% Configs reloaded"));
    }

    /**
     * Toggles the player's SpectatorMode option: if it is on it is switched off, and if it is off
     * the player is teleported to the boss.
     */
    private void handleSpectateCommand(Player player, String[] args) {
        if (args.length > 1) {
            String bossName = args[1];
            // If no location is found for the name, neither branch runs and only the trailing
            // notice is sent.
            Location bossLocationData = getBossLocation(bossName);

            if (bossLocationData != null) {
                // The stored value is cast to Boolean and unboxed, so a null result would throw
                // NullPointerException here.
                boolean spectatorMode = (Boolean) PlayerYaml.getUserOption(player.getName(), "SpectatorMode", Boolean.class);
                if (spectatorMode) {
                    player.sendMessage(chat(KinglyBosses.messages.getConfig().getString("messages.spectate_false")));
                    PlayerYaml.editUser(player.getName(), "SpectatorMode", false);
                } else {
                    World bossWorld = bossLocationData.getWorld();

                    double x = bossLocationData.getX();
                    double y = bossLocationData.getY();
                    double z = bossLocationData.getZ();

                    // The new Location is built without yaw and pitch, which default to zero, so
                    // the player arrives facing that way.
                    Location teleportLocation = new Location(bossWorld, x, y, z);
                    // The flag is stored before the teleport, so the next spectate call takes the
                    // switch-off branch.
                    PlayerYaml.editUser(player.getName(), "SpectatorMode", true);
                    player.sendMessage(chat(KinglyBosses.messages.getConfig().getString("messages.spectate_true")));
                    player.teleport(teleportLocation);
                }
            }
        } else {
            player.sendMessage(chat("%prefix% &cUsage: /kboss spectate <bossName>"));
        }

        // This notice follows every path, the usage and unknown-boss cases included.
        player.sendMessage(chat("%prefix% This option is under development"));

    }

    public void handleSpoilersCommand(Player player, String[] args) {
    }

    private void handleSupportCommand(Player player) {
        player.sendMessage(chat("%prefix% If you require assistance, feel free to join the official https://support.example/invite"));
    }

    private void handleTestCommand(Player player) {
        player.sendMessage(chat(KinglyBosses.messages.getConfig().getString("NO-PERMISSION")));
    }

    /**
     * Help shows the same Invalid-Args lines as an empty or unknown subcommand.
     */
    private void handleHelpCommand(Player player) {
        List<String> invalidArgsList = KinglyBosses.messages.getConfig().getStringList("Invalid-Args");
        for (String string : invalidArgsList) {
            player.sendMessage(chat(string));
        }
    }

    private void handleConfigBossCommand(Player player, String[] args) {
        if (args.length <= 1) {
            player.sendMessage(chat("%prefix% &cUsage: /kboss configboss <bossName>"));
        } else {
            // The name goes into a static field of ConfigMenu that every player shares, before the
            // menu opens; the name is not checked against the bosses section.
            ConfigMenu.bossName = args[1];
            ConfigMenu.abrirMenu(args[1], player);
        }
    }

    private void handleListCommand(Player player) {
        FileConfiguration bossConfig = KinglyBosses.configuration.getConfig();
        ConfigurationSection bossesSection = bossConfig.getConfigurationSection("bosses");
        if (bossesSection != null) {
            // Only the direct boss keys are listed, one message each, and nothing is sent when the
            // section is missing.
            for (String bossName : bossesSection.getKeys(false)) {
                player.sendMessage(chat(bossName));
            }
        }
    }


    /**
     * Expects args[1] to be an item key under "items" and args[2] the amount. A non-numeric amount
     * gets the usage message.
     */
    private void handleItemSpawnCommand(Player player, String[] args) {
        // Allowing at most nine digits keeps parseInt in range, since 999999999 is below
        // Integer.MAX_VALUE, and the pattern rejects a minus sign; "0" still passes.
        if (args.length > 2 && args[2].matches("\\d{1,9}")) {
            String itemName = args[1];
            int amount = Integer.parseInt(args[2]);
            FileConfiguration itemConfig = KinglyBosses.items.getConfig();

            String materialName = itemConfig.getString("items." + itemName + ".type");
            String itemDisplayName = itemConfig.getString("items." + itemName + ".name");
            // Only the type is required, and the display name may be null.
            if (materialName == null) {
                player.sendMessage(chat("%prefix% &4Item material is null"));
                return;
            }
            // The glow comes from enchanted_effect, while the separate enchanted key is passed to
            // addEnchantments as its second argument.
            boolean enchantedEffect = itemConfig.getBoolean("items." + itemName + ".enchanted_effect");
            Material material = Material.getMaterial(materialName);
            List<String> lore = itemConfig.getStringList("items." + itemName + ".lore");
            ConfigurationSection enchantsSection = itemConfig.getConfigurationSection("items." + itemName + ".enchants");
            Map<Enchantment, Integer> enchants = new HashMap<>();
            if (enchantsSection != null) {
                // Each key is looked up with Enchantment.getByName; names that return null are
                // skipped, and a level that is not a number reads as 0.
                for (String enchantKey : enchantsSection.getKeys(false)) {
                    int level = enchantsSection.getInt(enchantKey);
                    Enchantment enchantment = Enchantment.getByName(enchantKey);
                    if (enchantment != null) {
                        enchants.put(enchantment, level);
                    }
                }
            }

            ItemStack item = new ItemBuilder(material, amount)
                    .displayName(itemDisplayName)
                    .lore(lore.toArray(new String[0]))
                    .enchanted(enchantedEffect)
                    .addEnchantments(enchants, KinglyBosses.items.getConfig().getBoolean("items." + itemName + ".enchanted"))
                    .build();
            // addItem returns whatever does not fit in the inventory, and that result is not used
            // here, so the leftover is not given.
            player.getInventory().addItem(item);
        } else {
            player.sendMessage(chat("%prefix% &cUsage: /kboss item <item name> <amount>"));
        }
    }



    @Override
    public List<String> onTabComplete(@Nonnull CommandSender sender, @Nonnull Command command, @Nonnull String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // For the first argument only these ten names are offered; tsti, tst1, bossmenu,
        // configboss and particle work when typed but are never suggested.
        if (args.length == 1) {
            completions.add("reload");
            completions.add("support");
            completions.add("spawn");
            completions.add("setspawn");
            completions.add("help");
            completions.add("list");
            completions.add("spectate");
            completions.add("spoilers");
            completions.add("items");
            completions.add("additems");
        } else if ((args.length == 2 && args[0].equalsIgnoreCase("spawn")) ||
                (args.length == 2 && args[0].equalsIgnoreCase("configboss")) ||
        (args.length == 2 && args[0].equalsIgnoreCase("spectate"))){
            // For spawn, configboss and spectate, the second argument completes to the direct keys
            // under "bosses".
            FileConfiguration bossConfig = KinglyBosses.configuration.getConfig();
            ConfigurationSection bossesSection = bossConfig.getConfigurationSection("bosses");
            if (bossesSection != null) {
                for (String bossName : bossesSection.getKeys(false)) {
                    completions.add(bossName);
                }
            }
        } else if ((args.length == 2 && args[0].equalsIgnoreCase("items"))) {
            // For items, the second argument completes to the keys saved under "items", including
            // those made by additems.
            FileConfiguration itemConfig = KinglyBosses.items.getConfig();
            ConfigurationSection itemsSection = itemConfig.getConfigurationSection("items");
            if (itemsSection != null) {
                for (String itemName : itemsSection.getKeys(false)) {
                    completions.add(itemName);
                }
            }
        }

        // Keeps only the suggestions that start with the argument being typed, ignoring case, so
        // "sp" leaves spawn, spectate and spoilers; from the third argument on the list is empty
        // and nothing is offered.
        return copyPartialMatches(args[args.length - 1], completions, new ArrayList<>());
    }
}
