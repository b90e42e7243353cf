/*
 * Runs boss attacks defined in the attacks configuration. For each boss name from BossManager, the
 * shared static currentBossName is set, and performRandomAttack rolls every attack in that boss's
 * list separately, so one round can fire none, one or several attacks. Each fired attack is sent
 * by its type to a handler. All handlers find the boss through currentBossName, so they must run
 * in the same call chain that set it. The magical and enclose handlers also pick players from the
 * damage map kept by BossDamageListener.
 */
package dratanex.kinglybosses.Boss.attacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import dratanex.kinglybosses.Boss.BossEvents.BossDamageListener;
import dratanex.kinglybosses.Boss.BossManager;
import dratanex.kinglybosses.Boss.attacks.Attacks.generarCapsula;
import dratanex.kinglybosses.Boss.attacks.invoke.Invocke;
import dratanex.kinglybosses.Boss.interactions.NearbyBoss;
import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AttackM {
    /**
     * The boss the handlers act on; overwritten for each boss in performAttacksForAllBosses and
     * read by the attack methods.
     */
    public static String currentBossName;

    public static void performAttacksForAllBosses() {
        Set<String> allBosses = BossManager.getBossNames();
        for (String bossName : allBosses) {
            currentBossName = bossName;
            performRandomAttack();
        }
    }
    public static void performRandomAttack() {
        FileConfiguration configs = KinglyBosses.configuration.getConfig();
        ConfigurationSection bossesSection = configs.getConfigurationSection("bosses." + currentBossName);

        if (bossesSection == null) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("%prefix% Boss configuration section not found for boss: " + currentBossName));
            return;
        }

        // An absent attacks list yields an empty list, so the boss does nothing this round.
        List<String> ataques = bossesSection.getStringList("attacks");

        Random random = new Random();
        for (String attackName : ataques) {
            double probability = KinglyBosses.getAttacks().getConfig().getDouble("attacks." + attackName + ".probability", 0.0);
            // nextDouble returns a value in [0, 1), so a probability of 1 or more always fires and
            // a missing probability (0.0) practically never does.
            if (random.nextDouble() <= probability) {
                String type = KinglyBosses.getAttacks().getConfig().getString("attacks." + attackName + ".type");
                // A missing type is reported and the loop moves on to the next attack.
                if (type == null) {Bukkit.getServer().getConsoleSender().sendMessage("%prefix% Error Type");continue;}
                switch (type) {
                    case "physical":
                        physical(attackName);
                        break;
                    case "magical":
                        magical(attackName);
                        break;
                    case "summon":
                        summon(attackName);
                        break;
                    case "enclose":
                        enclose(attackName);
                        break;
                    case "heal":
                        heal(attackName);
                        break;
                    case "combo":
                        combo(attackName);
                        break;
                    default:
                        Bukkit.getServer().getConsoleSender().sendMessage("%prefix% Unknown attack type: " + type);
                }
            }
        }
    }

    /**
     * Método para ejecutar ataques físicos.
     * Realiza daño a los jugadores cercanos al boss según el tipo 'targets'.
     *
     * @param attackName Nombre del ataque físico
     */
    private static void physical(String attackName) {
        FileConfiguration attacksConfig = KinglyBosses.attacks.getConfig();

        // Defaults are 20 damage to one random nearby player. A targets value other than NEAREST,
        // RANDOM or ALL leaves the list empty and nobody is hurt.
        int damage = attacksConfig.getInt("attacks." + attackName + ".damage", 20);
        String targets = attacksConfig.getString("attacks." + attackName + ".targets", "RANDOM");
        LivingEntity boss = BossManager.getBossByName(currentBossName);

        if (boss == null) {
            return;
        }

        List<Player> playersToDamage = new ArrayList<>();
        switch (targets) {
            case "NEAREST":
                Player nearestPlayer = NearbyBoss.getNearestPlayer(boss);
                if (nearestPlayer != null) {
                    playersToDamage.add(nearestPlayer);
                }
                break;
            case "RANDOM":
                Player randomPlayer = NearbyBoss.getRandomPlayer(boss);
                if (randomPlayer != null) {
                    playersToDamage.add(randomPlayer);
                }
                break;
            case "ALL":
                playersToDamage.addAll(NearbyBoss.getNearbyPlayers(boss));
                break;
        }
        // The boss is passed as the damage source.
        playersToDamage.forEach(player -> player.damage(damage, boss));
    }

    /**
     * Método para ejecutar ataques mágicos.
     * Aplica efectos de poción según el tipo 'users'.
     *
     * @param attackName Nombre del ataque mágico
     */
    private static void magical(String attackName) {
        FileConfiguration attacksConfig = KinglyBosses.attacks.getConfig();
        String type = attacksConfig.getString("attacks." + attackName + ".users"); // T=top 3 damage players D=Damagedplayers C=boss-center
        HashMap<Player, Double> damageMap = BossDamageListener.getDamageMap();
        // A missing users value stops here; a value other than C, D or T falls through the switch
        // without effect.
        if (type == null) { Bukkit.getServer().getConsoleSender().sendMessage("Error Type");return; }

        switch (type){
            case "C":
                LivingEntity boss = BossManager.getBossByName(currentBossName);
                // C hands the boss and the effect id, duration and amplifier to NearbyBoss, which
                // decides who around the boss is affected.
                NearbyBoss.aplicarefecto(boss, attacksConfig.getInt("attacks." + attackName + ".effect_id"), attacksConfig.getInt("attacks." + attackName + ".duration_ticks"), attacksConfig.getInt("attacks." + attackName + ".amplifier"));
                break;

            case "D":
                // D affects every player in the damage map whose recorded damage is above zero.
                damageMap.forEach((player, damage) -> {if (damage > 0) {
                    aplicarEfectoDeVelocidad(player.getName(), attacksConfig.getInt("attacks." + attackName + ".effect_id"), attacksConfig.getInt("attacks." + attackName + ".duration_ticks"), attacksConfig.getInt("attacks." + attackName + ".amplifier"));
                }
                });
                break;

            case "T":
                // T sorts the map entries by damage, highest first, and keeps at most three; with
                // damages 40, 25, 10 and 5 only the first three players get the effect.
                damageMap.entrySet().stream()
                        .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                        .limit(3)
                        .forEach(entry -> {
                            aplicarEfectoDeVelocidad(entry.getKey().getName(), attacksConfig.getInt("attacks." + attackName + ".effect_id"), attacksConfig.getInt("attacks." + attackName + ".duration_ticks"), attacksConfig.getInt("attacks." + attackName + ".amplifier"));
                        });
                break;
        }
    }

    /**
     * Método para ejecutar ataques de invocación.
     * Invoca un número de criaturas en la ubicación del boss.
     *
     * @param attackName Nombre del ataque de invocación
     */
    private static void summon(String attackName) {
        FileConfiguration attacksConfig = KinglyBosses.attacks.getConfig();

        // Defaults are three summons and a fixed broadcast text.
        int amount = attacksConfig.getInt("attacks." + attackName + ".amount", 3);
        String spawnMessage = attacksConfig.getString("attacks." + attackName + ".spawn-message", "A magical portal appears, summoning allies!");
        LivingEntity boss = BossManager.getBossByName(currentBossName);
        if (boss == null) { return; }

        Location bossLocation = boss.getLocation();
        World world = bossLocation.getWorld();

        // Each of the amount calls hands the attack name and the boss's coordinates to Invocke; an
        // amount of 0 or less summons nothing, but the message is still broadcast.
        for (int i = 0; i < amount; i++) {Invocke.invocar(attackName, bossLocation.getX(), bossLocation.getY(), bossLocation.getZ(), world);}

        Bukkit.broadcastMessage(ChatUtil.chat(spawnMessage));
    }

    /**
     * Método para ejecutar ataques de encierro.
     * Encierra a los jugadores en una cápsula según el tipo 'players'.
     *
     * @param attackName Nombre del ataque de encierro
     */
    private static void enclose(String attackName) {
        String type = KinglyBosses.attacks.getConfig().getString("attacks." + attackName + ".players");
        HashMap<Player, Double> damageMap = BossDamageListener.getDamageMap();
        // Without a players value nothing happens, and an unknown value matches no case.
        if (type == null) { return; }
        switch (type){
            case "NEARBY-LOCK":
                LivingEntity boss = BossManager.getBossByName(currentBossName);
                NearbyBoss.encerrarJugadoresEnCapsula(boss, attackName);
                break;

            case "TOP-LOCK":
                // TOP-LOCK encloses every player in the damage map whose damage is above zero.
                damageMap.forEach((player, damage) -> {
                    if (damage > 0) {
                        generarCapsula.generarCapsula(player, attackName);
                    }
                });
                break;

            case "ALL-LOCK":
                // ALL-LOCK encloses every player in the damage map, whatever their damage.
                damageMap.keySet().forEach(player -> {
                    generarCapsula.generarCapsula(player, attackName);
                });
                break;
        }
    }

    /**
     * Método para ejecutar ataques de curación.
     * Restaura la salud del boss sin superar su salud máxima.
     *
     * @param attackName Nombre del ataque de curación
     */
    private static void heal(String attackName) {
        int healAmount = KinglyBosses.getAttacks().getConfig().getInt("attacks." + attackName + ".heal_amount", 50);
        LivingEntity boss = BossManager.getBossByName(currentBossName);
        if (boss != null) {
            // Clamped to max health: with 180 of 200 health and a heal of 50, the boss ends at
            // 200, not 230.
            boss.setHealth(Math.min(boss.getMaxHealth(), boss.getHealth() + healAmount));
        }
    }

    /**
     * Método para ejecutar ataques combo.
     * Ejecuta cada ataque de 'combo_attacks' una vez, según su tipo.
     *
     * @param attackName Nombre del ataque combo
     */
    private static void combo(String attackName) {
        List<String> comboAttacks = KinglyBosses.getAttacks().getConfig().getStringList("attacks." + attackName + ".combo_attacks");
        // Each listed attack runs once, without its own roll. A listed combo or an unknown type
        // does nothing, so a combo never runs itself again.
        comboAttacks.forEach(attack -> {
            // String.valueOf turns a missing type into the text null, which matches no case, so
            // the switch never receives a null.
            switch (String.valueOf(KinglyBosses.getAttacks().getConfig().getString("attacks." + attack + ".type"))) {
                case "physical": physical(attack); break;
                case "magical": magical(attack); break;
                case "summon": summon(attack); break;
                case "enclose": enclose(attack); break;
                case "heal": heal(attack); break;
            }
        });
    }

    /**
     * The duration argument is treated as seconds and multiplied by 20 ticks, and the level is
     * lowered by one because potion amplifiers start at 0: level 2 for 10 gives amplifier 1 for
     * 200 ticks. Players not online under that exact name, and ids with no effect type, are
     * skipped.
     */
    private static void aplicarEfectoDeVelocidad(String nombreJugador, int id, int duracionSegundos, int nivel) {
        Player jugador = Bukkit.getPlayerExact(nombreJugador);
        PotionEffectType effectType = PotionEffectType.getById(id);
        if (jugador != null && effectType != null) {
            jugador.addPotionEffect(new PotionEffect(effectType, (duracionSegundos * 20), nivel - 1));
        }
    }

}
