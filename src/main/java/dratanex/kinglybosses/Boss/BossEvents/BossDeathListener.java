/*
 * Handles entity deaths. It finds the dying entity in the shared boss map by identity, and when
 * the entity is a registered boss it tears the boss down. Teardown removes the boss bar, plays
 * "death" particles if enabled, unregisters the boss and, when allowed and under the limit,
 * schedules a delayed respawn at the death spot. It then ranks up to three players from
 * BossDamageListener's damage tally and gives per-position rewards read from config. Last, it
 * announces the killer, restarts any active timer and drops the boss from the attack scheduler,
 * the entity map and the damage tally. Reward lookup reads the boss name from the currentBossName
 * field, so giveReward only works inside an onBossDeath call.
 */
package dratanex.kinglybosses.Boss.BossEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import dratanex.kinglybosses.Boss.Boss.BossRespawn;
import dratanex.kinglybosses.Boss.BossComplement.BossBarManager;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.Boss.interactions.DeathAcount;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.particles.ParticleUsage;
import dratanex.kinglybosses.util.ChatUtil;
import dratanex.kinglybosses.util.build.ItemBuilder;
import dratanex.kinglybosses.util.config.BossRegistry;
import dratanex.kinglybosses.util.config.Timer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class BossDeathListener implements Listener {

    /**
     * Shared by all listener instances; startParticles replaces it on each call.
     */
    public static ParticleUsage particleUsage;
    /**
     * Captured once when the class loads; the lookups and the final removal in onBossDeath all go
     * through this reference.
     */
    public static Map<String, LivingEntity> bossEntities = BossManager.getBossEntities();

    /**
     * Overwritten at the start of every death event, boss or not (null for non-bosses), and read
     * later by giveReward.
     */
    String currentBossName;

    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        try {
            // Reverse lookup by identity: null means the dead entity is no registered boss, so the
            // handler ends here.
            currentBossName = getBossName(event.getEntity());
            System.out.print(currentBossName);

            if (currentBossName == null) {
                return;
            }

            LivingEntity boss = bossEntities.get(currentBossName);

            if (boss != null && event.getEntity() == boss) {

                BossBarManager.removeBossBar(currentBossName);

                // Death particles depend on this boss's particles_options.active flag;
                // spawnParticleEffects checks the same flag again for each effect.
                if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + currentBossName + ".particle.particles_options.active")) {
                    Location bossDeathLocation = boss.getLocation();
                    spawnParticles(currentBossName, bossDeathLocation);
                }
                BossRegistry.removeBoss(currentBossName);


                // Respawns already used by this boss, or 0 if none are recorded. Example with
                // MaxRespawn 2: counter 0 or 1 allows a respawn, and counter 2 falls to the log
                // branch.
                int currentDeathCount = DeathAcount.respawnCounters.getOrDefault(currentBossName, 0);
                int maxRespawnCount = KinglyBosses.configuration.getConfig().getInt("bosses." + currentBossName + ".MaxRespawn");

                if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + currentBossName + ".allowBossRespawn") && currentDeathCount < maxRespawnCount) {

                    // The counter is raised before scheduling, so the task sees the new value;
                    // with MaxRespawn 2, a counter going 1 to 2 passes the task's 2 <= 2 check and
                    // still respawns.
                    DeathAcount.respawnCounters.put(currentBossName, currentDeathCount + 1);

                    // Coordinates and world are copied now because the task runs after the entity
                    // is gone.
                    Location bossDeathLocation = boss.getLocation();
                    double x = bossDeathLocation.getX();
                    double y = bossDeathLocation.getY();
                    double z = bossDeathLocation.getZ();
                    World world = bossDeathLocation.getWorld();

                    // Passed to runTaskLater as a delay in server ticks (20 ticks is one second).
                    int respawnInterval = KinglyBosses.configuration.getConfig().getInt("bosses." + currentBossName + ".respawnInterval");
                    // Copied too, since any later death sets currentBossName again before the task runs.
                    String bossName = currentBossName;

                    Bukkit.getServer().getScheduler().runTaskLater(KinglyBosses.instance, () -> {
                        // The counter is read again when the task runs, not taken from the value
                        // used at scheduling.
                        int updatedDeathCount = DeathAcount.respawnCounters.getOrDefault(bossName, 0);
                        if (updatedDeathCount <= maxRespawnCount) {
                            BossRespawn.respawn(bossName, x, y, z, world);
                        } else {
                            Bukkit.getLogger().info("El límite de respawns para el boss " + bossName + " ha sido alcanzado.");
                        }
                    }, respawnInterval);

                    event.getDrops().clear();


                } else {
                    Bukkit.getLogger().info("El boss " + currentBossName + " no puede respawnear más veces.");
                }
                BossRegistry.removeBoss(currentBossName);
                event.getDrops().clear();
                DeathAcount.clear();

                // This is BossDamageListener's shared map itself, not a copy, so it has to be read
                // here before borrar() runs at the end.
                HashMap<Player, Double> damageMap = BossDamageListener.damageCounter;


                // Keeps the damage order so reward positions match the ranking
                Map<Player, Double> topPlayers = damageMap.entrySet()
                        .stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (first, second) -> first, LinkedHashMap::new));



                if (topPlayers.isEmpty()) {
                    for (Player player : damageMap.keySet()) {
                        sendMessageNotInTop(player);
                    }
                } else {
                    // The table is broadcast first; rewards then follow the map's
                    // descending-damage order. Example: A 120.0, B 80.5, C 40.0, D 10.0 gives A
                    // top_1, B top_2 and C top_3, while D gets NoRewardMessage in the loop below.
                    sendTopPlayersMessage(topPlayers);
                    int position = 1;
                    for (Map.Entry<Player, Double> entry : topPlayers.entrySet()) {
                        Player player = entry.getKey();
                        double damage = entry.getValue();
                        // The cast truncates the damage, so 80.5 becomes 80.
                        giveReward(player, position, (int) damage);
                        position++;
                    }
                }

                // Any tallied player outside the top three gets the no-reward message.
                for (Player player : damageMap.keySet()) {
                    if (!topPlayers.containsKey(player)) {
                        sendMessageNotInTop(player);
                    }
                }

                // A killer exists only when the last damage came straight from a Player; for
                // projectile damage the damager is the projectile entity, so no kill message is
                // broadcast.
                Player killer = getBossKiller(event);
                if (killer != null) {
                    Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.bossDeathMessage")
                            .replace("%boss%", currentBossName)
                            .replace("%player%", killer.getName())));
                }
                // The timer of a boss that came from its timer is started again. activeTimer is
                // cleared right after in either case.
                if(BossManager.activeTimer != null) {
                    Timer timer = new Timer(KinglyBosses.instance, KinglyBosses.isFolia);
                    timer.reactivateTimer(BossManager.getActiveTimer());
                }

                // Shared BossManager state is reset whether or not a timer was reactivated.
                BossManager.activeTimer = null;
                BossManager.type = null;
                // The scheduler and map entries are removed last, so every earlier step can still
                // find the boss under its name.
                KinglyBosses.attackScheduler.removeBoss(currentBossName);
                bossEntities.remove(currentBossName);

                topPlayers.clear();
                BossDamageListener.borrar();
            }
        }
        catch (Exception e) {
            System.err.println(e);
        }



    }

    /**
     * Walks each key under particle.particles and spawns only the effects whose event equals
     * "death". A missing event string yields null, which Objects.equals treats as no match rather
     * than throwing.
     */
    private static void spawnParticles(String bossName, Location location) {
        ConfigurationSection particlesSection = KinglyBosses.configuration.getConfig().getConfigurationSection("bosses." + bossName + ".particle.particles");

        if (particlesSection != null) {
            for (String particleKey : particlesSection.getKeys(false)) {
                if (Objects.equals(KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".particle.particles." + particleKey + ".event"), "death")) {
                    if (location != null) {
                        spawnParticleEffects(bossName, particleKey, location);
                    }
                }

            }
        }
    }

    /**
     * Reads the particle type name for one effect and starts it as a one-off (non-continuous)
     * effect. Effects with no particle name are skipped.
     */
    private static void spawnParticleEffects(String bossName, String particleKey, Location bossLocationData) {
        if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + bossName + ".particle.particles_options.active")) {
            String particleType = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".particle.particles." + particleKey + ".particle");
            if (particleType != null) {
                startParticles(bossLocationData, particleType, false);
            }
        }
    }

    /**
     * Each call creates a new ParticleUsage and replaces the static particleUsage, so only the latest
     * one stays reachable through it.
     */
    public static void startParticles(Location location, String particleType, boolean continuous) {
        particleUsage = new ParticleUsage();
        particleUsage.startParticleEffect(location,particleType, continuous);
    }

    /**
     * Looks only at the last damage cause; any other cause type, or a non-player damager, returns
     * null.
     */
    private Player getBossKiller(EntityDeathEvent event) {
        if (event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
            if (damageEvent.getDamager() instanceof Player) {
                return (Player) damageEvent.getDamager();
            }
        }
        return null;
    }


    /**
     * Re-sorts by damage, highest first, which is the same order giveReward uses, so positions 1
     * to n in the broadcast match the top_n rewards. Every online player sees the top decoration,
     * one line per ranked player, then the bottom decoration.
     */
    private void sendTopPlayersMessage(Map<Player, Double> topPlayers) {
        String topDecoration = ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.TopDecoration"));
        String bottomDecoration = ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.BottomDecoration"));

        List<Map.Entry<Player, Double>> sortedPlayers = new ArrayList<>(topPlayers.entrySet());
        sortedPlayers.sort((entry1, entry2) -> entry2.getValue().compareTo(entry1.getValue()));

        Bukkit.broadcastMessage(topDecoration);

        int position = 1;
        for (Map.Entry<Player, Double> entry : sortedPlayers) {
            Player player = entry.getKey();
            Double damage = entry.getValue();
            String message = formatMessage(position, player.getName(), damage);
            Bukkit.broadcastMessage(message);

            position++;
        }

        Bukkit.broadcastMessage(bottomDecoration);
    }
    /**
     * Fills %position%, %player% and %damage%; the damage goes through String.valueOf(Double), so
     * 120.0 prints as "120.0".
     */
    private String formatMessage(int position, String playerName, Double damage) {
        String template = ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.table_design"));
        String message = template.replace("%position%", String.valueOf(position))
                .replace("%player%", playerName)
                .replace("%damage%", String.valueOf(damage));
        return ChatUtil.chat(message);
    }

    private void sendMessageNotInTop(Player player) {
        player.sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.NoRewardMessage")));
    }


    /**
     * Reads rewards.top_<position>.reward for the current boss. Its type picks console commands,
     * one fixed item, or one random item from a group; any other type gives nothing. The damage
     * argument is not read.
     */
    private void giveReward(Player player, int position, int damage) {
        String bossName = currentBossName;
        String type = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".rewards.top_" + position +".reward.type");
        if ("denarius".equals(type)) {
            if(KinglyBosses.denarius) {
            }
        }
        if ("command".equals(type)) {
            List<String> commands = KinglyBosses.configuration.getConfig().getStringList("bosses." + bossName + ".rewards.top_" + position +".reward.commands");
            for (String command : commands) {
                // Each command runs as the console, with %player% replaced by the rewarded
                // player's name.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
            }
        }
        else if ("item".equals(type)) {

            FileConfiguration itemsConfigs = KinglyBosses.items.getConfig();

            String item = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".rewards.top_" + position +".reward.item");
            String itemtype = KinglyBosses.items.getConfig().getString("items." + item + ".type");
            String name = KinglyBosses.items.getConfig().getString("items." + item + ".name");

            // A missing type key stops this reward, with a console message; the player gets
            // nothing.
            if (itemtype == null) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Item material is null"));
                return;
            }
            boolean isEnchanted = KinglyBosses.items.getConfig().getBoolean("items." + item + ".enchanted");
            Material material = Material.getMaterial(itemtype);
            // The stack size comes from the boss's reward entry, not from the item definition.
            int amount = KinglyBosses.configuration.getConfig().getInt("bosses." + bossName + ".rewards.top_" + position +".reward.amount");
            List<String> loreList = itemsConfigs.getStringList("items." + item + ".lore");
            ConfigurationSection enchantmentsSection = itemsConfigs.getConfigurationSection("items." + item + ".enchants");

            Map<Enchantment, Integer> enchantments = new HashMap<>();
            if (enchantmentsSection != null) {
                // Enchantment keys are resolved by name through Enchantment.getByName; names that
                // do not resolve are left out without a message.
                for (String enchantmentKey : enchantmentsSection.getKeys(false)) {
                    int level = enchantmentsSection.getInt(enchantmentKey);
                    Enchantment enchantment = Enchantment.getByName(enchantmentKey);
                    if (enchantment != null) {
                        enchantments.put(enchantment, level);
                    }
                }
            }
            ItemStack itemStack = new ItemBuilder(material, amount)
                    .displayName(name)
                    .lore(loreList.toArray(new String[0]))
                    .enchanted(isEnchanted)
                    .addEnchantments(enchantments, KinglyBosses.items.getConfig().getBoolean("items." + item + ".enchanted"))
                    .build();
            player.sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.RewardMessage")));
            player.getInventory().addItem(itemStack);
        }
        else if ("itemgroup".equals(type)) {
            // The same reward.item key here names an entry in the itemGroups config, not in the
            // items config.
            String groupName = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".rewards.top_" + position +".reward.item");
            FileConfiguration itemsConfig = KinglyBosses.itemGroups.getConfig();
            ConfigurationSection groupSection = itemsConfig.getConfigurationSection("itemgroups." + groupName);

            if (groupSection == null) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Item group not found"));
                return;
            }

            // Each list entry needs "item" and "probability". A missing probability throws when
            // cast, and onBossDeath's catch ends the handling of that death.
            List<Map<?, ?>> itemsList = groupSection.getMapList("items");
            int totalProbability = 0;
            Map<String, Integer> itemsWithProbabilities = new HashMap<>();

            // Cargando los items y sus probabilidades
            for (Map<?, ?> itemMap : itemsList) {
                String itemName = (String) itemMap.get("item");
                int probability = ((Number) itemMap.get("probability")).intValue();
                totalProbability += probability;
                // Duplicate item names keep only the last probability in the map, while the total
                // still counts every entry.
                itemsWithProbabilities.put(itemName, probability);
            }

            // Validación de las probabilidades
            if (totalProbability != 100) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Probabilities do not sum up to 100"));
                return;
            }

            // Roll from 1 to 100, matched against running totals. Example with A 70 and B 30, if A
            // is met first: rolls 1 to 70 pick A and 71 to 100 pick B. Map order can change which
            // item is met first, but each item's share stays its probability.
            int random = new Random().nextInt(100) + 1; // Genera un número aleatorio entre 1 y 100
            int cumulativeProbability = 0;
            String selectedItem = null;

            for (Map.Entry<String, Integer> entry : itemsWithProbabilities.entrySet()) {
                cumulativeProbability += entry.getValue();
                if (random <= cumulativeProbability) {
                    selectedItem = entry.getKey();
                    break;
                }
            }

            // Reached when the map's probabilities total less than the roll, for example after
            // duplicate names collapsed.
            if (selectedItem == null) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Selected item is null"));
                return;
            }

            FileConfiguration itemsConfigs = KinglyBosses.items.getConfig();
            String itemType = itemsConfigs.getString("items." + selectedItem + ".type");
            String displayName = itemsConfigs.getString("items." + selectedItem + ".name");

            // Unlike the fixed-item branch, this message goes to the player rather than to the
            // console.
            if (itemType == null) {
                player.sendMessage(ChatUtil.chat("%prefix% &4Item material is null"));
                return;
            }

            int amount = KinglyBosses.configuration.getConfig().getInt("bosses." + bossName + ".rewards.top_" + position +".reward.amount");
            boolean isEnchanted = itemsConfigs.getBoolean("items." + selectedItem + ".enchanted");
            Material material = Material.getMaterial(itemType);
            List<String> loreList = itemsConfigs.getStringList("items." + selectedItem + ".lore");
            ConfigurationSection enchantmentsSection = itemsConfigs.getConfigurationSection("items." + selectedItem + ".enchants");

            Map<Enchantment, Integer> enchantments = new HashMap<>();
            if (enchantmentsSection != null) {
                for (String enchantmentKey : enchantmentsSection.getKeys(false)) {
                    int level = enchantmentsSection.getInt(enchantmentKey);
                    Enchantment enchantment = Enchantment.getByName(enchantmentKey);
                    if (enchantment != null) {
                        enchantments.put(enchantment, level);
                    }
                }
            }

            ItemStack itemStack = new ItemBuilder(material, amount)
                    .displayName(displayName)
                    .lore(loreList.toArray(new String[0]))
                    .enchanted(isEnchanted)
                    .addEnchantments(enchantments, KinglyBosses.items.getConfig().getBoolean("items." + selectedItem + ".enchanted"))
                    .build();

            player.sendMessage(ChatUtil.chat(KinglyBosses.messages.getConfig().getString("messages.RewardMessage")));
            player.getInventory().addItem(itemStack);
        }

    }


    private LivingEntity getBoss(String bossName) {
        return bossEntities.get(bossName);
    }

    private String getBossName(LivingEntity boss) {
        for (Map.Entry<String, LivingEntity> entry : bossEntities.entrySet()) {
            if (entry.getValue() == boss) {
                return entry.getKey();
            }
        }
        return null;
    }
}
