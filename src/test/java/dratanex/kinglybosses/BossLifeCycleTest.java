/*
 * Tests the boss life cycle end to end. A test writes config values, starts the server, drives it
 * with joins, hits, moves, commands and ticks, then checks the spawned entity, captured messages,
 * boss bars and the saved boss_data.yml and config.yml. Spawned entities are found by parsing the
 * id from the spawn line in the output, since ids follow join order. Time is given in ticks, with
 * 20 ticks per configured second, as the timer tests show.
 */
package dratanex.kinglybosses;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The boss's life: spawn by timer, group, mythic or command, damage, death, rewards, respawn. */
class BossLifeCycleTest extends ServerTest {

    private static final String BOSS = "bosses.ZombieKing.";
    /**
     * Custom name of the ZombieKing boss with its colour codes, as the entity and the bar carry
     * it.
     */
    private static final String KING = "\u00a74\u00a7lZombie King";

    /** The id of the first entity the output says was spawned. */
    private static int spawned(String out) {
        // Takes the first match only, so when one output holds several spawns the earliest wins.
        // Fails the test when there is none.
        Matcher m = Pattern.compile("\\[spawn] #(\\d+)").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    private LivingEntity boss(String out) {
        return (LivingEntity) server.entity(spawned(out));
    }

    @Test
    void timerSpawnsTheConfiguredBossAtItsOwnLocation() throws IOException {
        set("boss.yml", BOSS + "spawnInterval", 2);
        set("boss.yml", BOSS + "location.coordinates.x", 7.0);
        start();
        run("join alice");
        // spawnInterval 2 means 40 ticks: nothing at tick 39, then the spawn at tick 40, at the x
        // set above and the default y and z.
        assertFalse(run("tick 39").contains("[spawn]"));
        String out = run("tick 1");
        LivingEntity boss = boss(out);
        assertTrue(out.contains("ZOMBIE at 7, 64, 0 in world"), out);
        assertEquals(KING, boss.getCustomName());
        assertEquals(200, boss.getHealth());
        assertEquals(6, boss.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
        assertEquals(0.3, boss.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertEquals(Material.IRON_SWORD, ((PlayerInventory) boss.getEquipment()).getItemInMainHand().getType());
        assertEquals(Material.IRON_HELMET, ((PlayerInventory) boss.getEquipment()).getHelmet().getType());
        assertTrue(boss.getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.FIRE_RESISTANCE));
        assertTrue(out.contains("[to alice] \u00a7c\u00a7lThe Zombie King has appeared!"), out);
        assertTrue(out.contains("[sound to alice] ENTITY_WITHER_SPAWN"), out);
        assertTrue(run("show bars").contains("bar \"" + KING + "\" progress 1"));
        // The spawn particles come on the next tick, at the boss's location.
        assertTrue(run("tick 1").contains("[particle] FLAME x5 at 7, 64, 0 in world"));
    }

    @Test
    void groupTimerSpawnsOnlyWhenEveryListedBossIsActive() throws IOException {
        set("boss.yml", BOSS + "enabled", false);
        set("groups.yml", "groups.example_group.boss_options.activespawnInterval", true);
        set("groups.yml", "groups.example_group.boss_options.spawnInterval", 1);
        set("groups.yml", "groups.blocked.boss_options", Map.of("activespawnInterval", true, "spawnInterval", 2));
        set("groups.yml", "groups.blocked.bosses", Map.of("ZombieKing", Map.of("active", true), "Ghost", Map.of("active", false)));
        start();
        // ZombieKing is disabled for its own timer, so this spawn at tick 20 can only come from
        // example_group's 1-second interval.
        String out = run("tick 20");
        assertTrue(out.contains("Se ha seleccionado el jefe ZombieKing para el grupo example_group"), out);
        assertEquals(KING, boss(out).getCustomName());
        // Tick 40 is due for the blocked group, whose Ghost is listed inactive, so no boss is
        // chosen and nothing at all spawns that tick.
        out = run("tick 20");
        assertTrue(out.contains("No eligible boss found to spawn in group blocked"), out);
        assertFalse(out.contains("[spawn]"), out);
    }

    @Test
    void mythicTimerSpawnsTheNamedMobInItsWorld() throws IOException {
        set("Mytic.yml", "mythics.example_mythic.enabled", true);
        set("Mytic.yml", "mythics.example_mythic.Timer", 1);
        set("Mytic.yml", "mythics.example_mythic.X", 5.0);
        set("Mytic.yml", "mythics.example_mythic.world", "nether");
        // The mob's type comes from the MythicMobs mobs.yml in the server folder, and its key
        // becomes the custom name.
        Files.createDirectories(folder.resolve("plugins/MythicMobs"));
        Files.writeString(folder.resolve("plugins/MythicMobs/mobs.yml"), "SkeletalKnight:\n  Type: SKELETON\n");
        start();
        // The nether world must exist before the timer fires at tick 20.
        run("world nether");
        String out = run("tick 20");
        assertTrue(out.contains("SKELETON at 5, 64, 0 in nether"), out);
        assertEquals("SkeletalKnight", boss(out).getCustomName());
    }

    @Test
    void spawnCommandSpawnsTheBossOrSaysWhatIsWrong() throws IOException {
        start();
        run("join alice op");
        String out = run("cmd alice kboss spawn ZombieKing");
        LivingEntity boss = boss(out);
        assertEquals(KING, boss.getCustomName());
        assertEquals(200, boss.getHealth());
        assertEquals(Material.IRON_SWORD, ((PlayerInventory) boss.getEquipment()).getItemInMainHand().getType());
        assertTrue(boss.getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.FIRE_RESISTANCE));
        assertTrue(out.contains("[to alice] \u00a7c\u00a7lThe Zombie King has appeared!"), out);
        assertTrue(out.contains("[sound to alice] ENTITY_WITHER_SPAWN"), out);
        assertTrue(run("show bars").contains("bar \"" + KING + "\" progress 1"));
        assertTrue(run("tick 1").contains("[particle] FLAME x5 at 0, 64, 0 in world"));
        // An unknown name and a missing name each get their own reply.
        assertTrue(run("cmd alice kboss spawn Nope").contains("The boss name is invalid."));
        assertTrue(run("cmd alice kboss spawn").contains("Usage: /kboss spawn <bossName>"));
        set("boss.yml", BOSS + "location.world", "nowhere");
        // The world change takes effect only after reload; a missing world yields a message and no
        // entity.
        run("cmd alice kboss reload");
        out = run("cmd alice kboss spawn ZombieKing");
        assertTrue(out.contains("[to alice] \u00a78[\u00a74Kingly\u00a7cBosses\u00a78]\u00a7rThe specified world does not exist"), out);
        assertFalse(out.contains("[spawn]"), out);
    }

    @Test
    void setSpawnMovesWhereBossesWithoutTheirOwnZoneSpawn() throws IOException {
        set("boss.yml", BOSS + "spawnZone", false);
        set("boss.yml", BOSS + "spawnInterval", 1);
        start();
        run("join alice op", "move alice 12 70 -8");
        // Setspawn saves the player's location under general.location in config.yml. With
        // spawnZone false, both command and timer spawns use it.
        assertTrue(run("cmd alice kboss setspawn").contains("The spawn point has been set"));
        assertEquals("world", data("config.yml").getString("general.location.world"));
        assertTrue(run("cmd alice kboss spawn ZombieKing").contains("ZOMBIE at 12, 70, -8 in world"));
        assertTrue(run("tick 20").contains("ZOMBIE at 12, 70, -8 in world"));
    }

    @Test
    void eachHitMovesTheBarShowsItAndStoresTheHealthLeft() {
        start();
        run("join alice op", "join bob");
        int id = spawned(run("cmd alice kboss spawn ZombieKing"));
        // 50 of 200 damage leaves 150, so the bar shows 0.75 and lists alice as a viewer.
        run("hit alice " + id + " 50");
        assertTrue(run("show bars").contains("progress 0.75 RED SOLID players [alice]"));
        assertEquals(150, data("boss_data.yml").getDouble("bosses.ZombieKing.Rhealth"));
        // Another 30 leaves 120, the bar shows 0.6, and bob joins the bar's players.
        run("hit bob " + id + " 30");
        assertTrue(run("show bars").contains("progress 0.6 RED SOLID players [alice, bob]"));
        assertEquals(120, data("boss_data.yml").getDouble("bosses.ZombieKing.Rhealth"));
    }

    @Test
    void deathRewardsTheTopThreeAnnouncesTheKillerAndRespawnsUpToTheLimit() throws IOException {
        set("boss.yml", BOSS + "allowBossRespawn", true);
        start();
        run("join alice op", "join bob", "join carl", "join dave");
        int id = spawned(run("cmd alice kboss spawn ZombieKing"));
        // Totals are alice 50 + 100 = 150, bob 40, carl 30 and dave 20. After the first four hits
        // 60 health is left, so the last hit of 100 kills.
        run("hit dave " + id + " 20", "hit bob " + id + " 40", "hit carl " + id + " 30", "hit alice " + id + " 50");
        String out = run("hit alice " + id + " 100");
        assertTrue(out.contains("[to dave] \u00a7e#1 \u00a7falice \u00a77- \u00a7c150.0"), out);
        assertTrue(out.contains("[to dave] \u00a7e#2 \u00a7fbob \u00a77- \u00a7c40.0"), out);
        assertTrue(out.contains("[to dave] \u00a7e#3 \u00a7fcarl \u00a77- \u00a7c30.0"), out);
        // Top 1 gets diamonds and ranks 2 and 3 get an enchanted diamond sword with glint. Dave,
        // in fourth, gets nothing but a notice.
        assertTrue(out.contains("Gave 3 [DIAMOND] to alice"), out);
        assertTrue(out.contains("[to dave] \u00a78[\u00a74Kingly\u00a7cBosses\u00a78]\u00a7r \u00a77You did not make the top 3"), out);
        assertTrue(out.contains("[to bob] \u00a76alice \u00a7ehas slain \u00a7cZombieKing"), out);
        assertTrue(out.contains("drops []"), out);
        assertEquals(Material.DIAMOND_SWORD, server.player("bob").getInventory().getItemInMainHand().getType());
        assertEquals(Map.of(Enchantment.SHARPNESS, 2), server.player("bob").getInventory().getItemInMainHand().getItemMeta().getEnchants());
        assertTrue(run("show inv bob").contains("enchants {sharpness=2} glint"));
        assertEquals(Material.DIAMOND_SWORD, server.player("carl").getInventory().getItemInMainHand().getType());
        assertEquals(Material.AIR, server.player("dave").getInventory().getItemInMainHand().getType());
        // After death the bar has no viewers and the boss's saved entry is removed.
        assertTrue(run("show bars").contains("players []"));
        assertNull(data("boss_data.yml").get("bosses.ZombieKing"));

        run("hit alice 2 20"); // bob dies while the boss waits to come back
        // allowBossRespawn brings the boss back 30 ticks after death.
        assertFalse(run("tick 29").contains("[spawn]"));
        out = run("tick 1");
        assertTrue(out.contains("ZOMBIE at 0, 64, 0 in world") && out.contains("ZombieKing has risen again!"), out);
        run("hit alice " + spawned(out) + " 200");
        // The risen boss does not come back within 40 ticks of its own death, so respawning has a
        // limit.
        assertFalse(run("tick 40").contains("[spawn]"));
    }

    @Test
    void bossFromItsTimerHasTheTimerStartedAgainAfterDeath() throws IOException {
        set("boss.yml", BOSS + "spawnInterval", 1);
        set("boss.yml", BOSS + "respawnInterval", 2);
        start();
        run("join alice op");
        int id = spawned(run("tick 20"));
        // A timer-spawned boss restarts its timer with respawnInterval on death; 2 seconds is 40
        // ticks.
        assertTrue(run("hit alice " + id + " 200").contains("Temporizador 'ZombieKing' iniciado por 2 segundos."));
        assertFalse(run("tick 39").contains("[spawn]"));
        String out = run("tick 1");
        id = spawned(out);
        // There is exactly one spawn at tick 40, so the earlier timer does not also fire.
        assertEquals(1, out.split("\\[spawn]", -1).length - 1, out);
        assertTrue(run("hit alice " + id + " 200").contains("Temporizador 'ZombieKing' iniciado por 2 segundos."));
    }

    @Test
    void aggroIsBroadcastOnlyForABoss() {
        start();
        run("join alice op", "join bob");
        int id = spawned(run("cmd alice kboss spawn ZombieKing"));
        // For a boss, the aggro message goes to players, so alice sees that bob is targeted.
        assertTrue(run("target " + id + " bob").contains("[to alice] " + KING + " is now targeting bob!"));
        // A second spawn of the same boss makes the first entity no longer count as the boss, so
        // its targeting goes unannounced.
        run("cmd alice kboss spawn ZombieKing");
        assertFalse(run("target " + id + " bob").contains("is now targeting"));
    }

    @Test
    void spectateTogglesAndTeleportsToALiveBossOnly() throws IOException {
        set("boss.yml", BOSS + "location.coordinates.x", 9.0);
        start();
        run("join alice op");
        int id = spawned(run("cmd alice kboss spawn ZombieKing"));
        run("move alice 30 70 40");
        // Spectate teleports to the boss at x 9 from the config, and toggling it off leaves alice
        // at x 30.
        assertTrue(run("cmd alice kboss spectate ZombieKing").contains("You are now spectating the boss."));
        assertEquals(9, server.player("alice").getLocation().getX());
        run("move alice 30 70 40");
        assertTrue(run("cmd alice kboss spectate ZombieKing").contains("You are no longer spectating the boss."));
        assertEquals(30, server.player("alice").getLocation().getX());
        run("hit alice " + id + " 200");
        // Once the boss is dead, spectate answers with the under-development notice and does not
        // move the player.
        String out = run("cmd alice kboss spectate ZombieKing");
        assertTrue(out.contains("This option is under development") && !out.contains("spectating"), out);
        assertEquals(30, server.player("alice").getLocation().getX());
    }

    @Test
    void itemGroupWhoseChancesMissOneHundredGivesNothing() throws IOException {
        set("itemgroups.yml", "itemgroups.common_loot.items", List.of(Map.of("item", "kings_sword", "probability", 50)));
        set("boss.yml", BOSS + "rewards.top_1.reward", Map.of("type", "itemgroup", "item", "common_loot", "amount", 1));
        start();
        run("join alice op");
        int id = spawned(run("cmd alice kboss spawn ZombieKing"));
        // The group's only item has probability 50, so the sum check fails and no reward is given.
        assertTrue(run("hit alice " + id + " 200").contains("Probabilities do not sum up to 100"));
        assertEquals(Material.AIR, server.player("alice").getInventory().getItemInMainHand().getType());
    }

    @Test
    void bossWithoutHealthSpawnsAndRespawnsWhole() throws IOException {
        set("boss.yml", BOSS + "health", null);
        set("boss.yml", BOSS + "spawnInterval", 1);
        set("boss.yml", BOSS + "allowBossRespawn", true);
        start();
        run("join alice op");
        String out = run("tick 20");
        // With health removed, the boss still spawns at 200 and respawns at 200 after 30 ticks.
        assertEquals(200, boss(out).getHealth());
        run("hit alice " + spawned(out) + " 200");
        assertEquals(200, boss(run("tick 30")).getHealth());
    }

    @Test
    void bossWithoutRespawnMessageRespawnsWithItsBarAndEffects() throws IOException {
        set("boss.yml", BOSS + "bossRespawnMessage", null);
        set("boss.yml", BOSS + "allowBossRespawn", true);
        start();
        run("join alice op");
        run("hit alice " + spawned(run("cmd alice kboss spawn ZombieKing")) + " 200");
        // Without a respawn message, the respawn still applies fire resistance and shows a full
        // bar.
        LivingEntity boss = boss(run("tick 30"));
        assertTrue(boss.getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.FIRE_RESISTANCE));
        assertTrue(run("show bars").contains("bar \"" + KING + "\" progress 1"));
    }
}
