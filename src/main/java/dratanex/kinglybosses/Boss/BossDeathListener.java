/*
 * Handles the death of the boss that BossManager reports as active. If the boss's config allows
 * respawning and the death count is within MaxRespawn, it passes the death location to BossRespawn
 * and stops, leaving damage totals and the active timer in place. Otherwise it starts the spawn
 * cooldown and clears drops, then ranks the damage recorded by BossDamageListener. It broadcasts a
 * top-three table, rewards those players, tells the other damagers they got nothing and announces
 * the killer. Finally it restarts the boss timer and resets BossManager, AttackScheduler and the
 * damage map.
 */
package dratanex.kinglybosses.boss;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import dratanex.kinglybosses.Boss.Boss.BossRespawn;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.attacks.AttackScheduler;
import dratanex.kinglybosses.interactions.Pos;
import dratanex.kinglybosses.interactions.SpawnBossColdawn;
import dratanex.kinglybosses.Boss.interactions.DeathAcount;
import dratanex.kinglybosses.util.build.ItemBuilder;
import dratanex.kinglybosses.util.ChatUtil;
import dratanex.kinglybosses.util.config.Timer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class BossDeathListener implements Listener {
    int pos = Pos.pos;



    @EventHandler
    public void onBossDeath(EntityDeathEvent event) {
        // This handler runs for every entity death on the server; the identity check below limits
        // it to the active boss instance.
        String currentBossName = BossManager.getActiveTimer();
        LivingEntity boss = BossManager.getBossByName(currentBossName);

        if (currentBossName == null) {
            return;
        }

        if (boss != null && event.getEntity() == boss) {
            DeathAcount.mas(); // Incrementa el contador de muertes
            // The bar is dropped on every boss death, including deaths that are followed by a
            // respawn.
            BossBard.removeAllPlayers(currentBossName);
            BossBard.removeBossBar(currentBossName);



            // Verifica si el boss puede respawnear
            if (KinglyBosses.configuration.getConfig().getBoolean("bosses." + currentBossName + ".allowBossRespawn") && DeathAcount.deaths <= KinglyBosses.configuration.getConfig().getInt("bosses." + currentBossName + ".MaxRespawn")) {
                // Reached only when allowBossRespawn is true and DeathAcount.deaths, read after
                // the mas() call above, is at most MaxRespawn; a missing MaxRespawn key reads as 0
                // through Bukkit's getInt default.
                Location bossDeathLocation = boss.getLocation();
                double x = bossDeathLocation.getX();
                double y = bossDeathLocation.getY();
                double z = bossDeathLocation.getZ();
                World world = bossDeathLocation.getWorld();
                BossRespawn.respawn(currentBossName, x, y, z, world);
                // Returning here skips every reset below, so damageCounter keeps adding up across
                // respawns and the whole sum is ranked at the final death.
                return; // Salir para evitar procesar el cumplimiento si el boss puede regenerar
            } else {
                // El boss ha llegado a su máximo de regeneraciones, realiza las acciones habituales de cumplimiento
                SpawnBossColdawn.desc(); // Inicializa el cooldown del boss

                // Clearing the event's drop list stops the boss's normal loot from dropping, so
                // loot comes only from giveReward.
                event.getDrops().clear(); // Limpia las drops
                DeathAcount.clear(); // Reinicia el contador de muertes

                // The live static map is read, not copied, so it must stay filled until ranking
                // and messaging are done; that is why borrar() runs last.
                HashMap<Player, Double> damageMap = BossDamageListener.damageCounter;

                // Mapa ordenado para conservar el orden por daño
                Map<Player, Double> topPlayers = damageMap.entrySet().stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));

                // Ranking sorts by damage descending and keeps three entries. For example, A 50, B
                // 120, C 80 and D 10 give B, C, A in that order, held by the LinkedHashMap. D then
                // falls to the not-in-top loop.
                if (topPlayers.isEmpty()) {
                    for (Player player : damageMap.keySet()) {
                        sendMessageNotInTop(player);
                    }
                } else {
                    sendTopPlayersMessage(topPlayers);
                    // Positions follow the ranking from 1 to 3 and select the
                    // rewards.top_<position> config section for each player.
                    int position = 1;
                    for (Map.Entry<Player, Double> entry : topPlayers.entrySet()) {
                        Player player = entry.getKey();
                        double damage = entry.getValue();
                        giveReward(player, position, (int) damage);
                        position++;
                    }
                }

                // Every player who dealt damage but is outside the top three receives
                // NoRewardMessage.
                for (Player player : damageMap.keySet()) {
                    if (!topPlayers.containsKey(player)) {
                        sendMessageNotInTop(player);
                    }
                }

                Player killer = getBossKiller(event); // Obtiene el jugador que mató al jefe
                // The broadcast only happens when the last damage came directly from a player; a
                // projectile or environmental final blow leaves killer null and nothing is
                // announced.
                if (killer != null) {
                    Bukkit.broadcastMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("messages.bossDeathMessage")
                            .replace("%boss%", currentBossName)
                            .replace("%player%", killer.getName())
                    ));
                }



                // The timer of the current boss is started again before it is cleared below.
                if (BossManager.activeTimer != null) {
                    Timer timer = new Timer(KinglyBosses.instance, KinglyBosses.isFolia);
                    timer.reactivateTimer(BossManager.getActiveTimer());
                }

                // Limpiar los datos del temporizador y el tipo de boss
                BossManager.activeTimer = null;
                // These resets come after the reward loop because giveReward looks up the boss
                // name through BossManager on each call.
                BossManager.type = null;

                AttackScheduler.setBossActive(false);
                topPlayers.clear(); // Limpiar el mapa de jugadores
                BossDamageListener.borrar(); // Limpiar el mapa de daño para futuros usos
            }
        }

    }

    private Player getBossKiller(EntityDeathEvent event) {
            // The entity's last damage cause is the fatal one at death time, and it carries a
            // damager only when it was an entity-on-entity hit.
            if (event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
                EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event.getEntity().getLastDamageCause();
                if (damageEvent.getDamager() instanceof Player) {
                    return (Player) damageEvent.getDamager();
                }
            }

        return null;
    }


    private void sendTopPlayersMessage(Map<Player, Double> topPlayers) {
        // The table is built once and then sent to every online player, not only to those who
        // dealt damage.
        List<String> tableDesign = KinglyBosses.config.getConfig().getStringList("messages.table_design");
        String topDecoration = KinglyBosses.config.getConfig().getString("messages.TopDecoration");
        String bottomDecoration = KinglyBosses.config.getConfig().getString("messages.BottomDecoration");

        // Build the message
        StringBuffer messageBuilder = new StringBuffer();

        // Decorations come back null when their config keys are missing and are then simply left
        // out.
        if (topDecoration != null) {
            messageBuilder.append(topDecoration).append("\n");
        }

        // Every design line is appended unchanged, then line index 2 is reused as the row template
        // for each player. The list must therefore hold at least three entries, or get(2) throws
        // IndexOutOfBoundsException before anything is sent.
        for (String line : tableDesign) {
            messageBuilder.append(line).append("\n");
        }

        int position = 1;
        for (Map.Entry<Player, Double> entry : topPlayers.entrySet()) {
            Player player = entry.getKey();
            double damage = entry.getValue();
            // Damage is written with String.valueOf on a double, so a total of 120 appears as
            // 120.0.
            String row = tableDesign.get(2)
                    .replace("%position%", String.valueOf(position))
                    .replace("%player%", player != null ? player.getName() : "Unknown")
                    .replace("%damage%", String.valueOf(damage));
            messageBuilder.append(row).append("\n");
            position++;
        }

        if (bottomDecoration != null) {
            messageBuilder.append(bottomDecoration).append("\n");
        }

        // Send the message to all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendMessage(ChatUtil.chat(messageBuilder.toString()));
        }
    }


    private void sendMessageNotInTop(Player player) {

       player.sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("messages.NoRewardMessage")));
    }


    private void giveReward(Player player, int position, int damage) {

        // For a boss named Dragon at position 2, the reward type is read from
        // bosses.Dragon.rewards.top_2.reward.type.
        String bossName = BossManager.getActiveTimer();
        String type = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".rewards.top_" + position + ".reward.type");

        // A type other than command or item, or a missing one, gives this player no reward and no
        // message.
        if ("command".equals(type)) {
            List<String> commands = KinglyBosses.configuration.getConfig().getStringList("bosses." + bossName + ".rewards.top_" + position + ".reward.commands");
            for (String command : commands) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
            }


        } else if ("item".equals(type)) {
            String item = KinglyBosses.configuration.getConfig().getString("bosses." + bossName + ".rewards.top_" + position + ".reward.item");
            // The reward's item key points into the separate items configuration, which supplies
            // the material name, display name and enchanted flag.
            String itemtype = KinglyBosses.items.getConfig().getString("items." + item + ".type");
            String name = KinglyBosses.items.getConfig().getString("items." + item + ".name");

            // A missing material name is reported to the console and skips the reward for this
            // player only; the other top players are still handled by the caller's loop.
            if (itemtype == null) {
                Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% &4Item material is null"));
                return;
            }

            boolean isEnchanted = KinglyBosses.items.getConfig().getBoolean("items." + item + ".enchanted");

            // Obtén el material del ítem desde la configuración
            Material material = Material.getMaterial(itemtype);

            // A missing amount key reads as 0 through Bukkit's getInt default.
            int amount = KinglyBosses.configuration.getConfig().getInt("bosses." + bossName + ".rewards.top_" + position + ".reward.amount");
            List<String> loreList = KinglyBosses.config.getConfig().getStringList("items." + item + ".lore");

            // Crea el ítem con los valores obtenidos de la configuración
            ItemStack items = new ItemBuilder(material, amount)
                    .displayName(name)
                    .lore(loreList.toArray(new String[0])) // Convierte la lista a un array de Strings
                    .enchanted(isEnchanted)
                    .build();

            // Envía un mensaje al jugador
            player.sendMessage(ChatUtil.chat(KinglyBosses.config.getConfig().getString("messages.RewardMessage")));

            // Añade el ítem al inventario del jugador
            player.getInventory().addItem(items);
        }
    }

}
