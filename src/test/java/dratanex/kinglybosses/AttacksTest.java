/*
 * Tests the boss attacks configured in attacks.yml. Each test writes attack entries and the boss's
 * attack list before start, spawns the boss by command, then advances ticks and checks player
 * health, effects, blocks, entities and the captured output. The attack and boss helpers must run
 * before start, since they edit the files the plugin loads. Entity ids follow join and spawn
 * order, so with one player the boss is entity 2.
 */
package dratanex.kinglybosses;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The boss attacks (attacks.yml), rolled by the attack scheduler at tick 1 and then every 1200 ticks. */
class AttacksTest extends ServerTest {

    /** Before start: an attack with these keys, always rolled. */
    void attack(String name, Object... keys) throws IOException {
        // Probability 1 goes in first so every roll picks the attack. A probability among the keys
        // replaces it, and LinkedHashMap keeps the entries in the order given.
        Map<String, Object> attack = new LinkedHashMap<>(Map.of("probability", 1));
        // Keys come in name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keys.length; i += 2) {
            attack.put((String) keys[i], keys[i + 1]);
        }
        set("attacks.yml", "attacks." + name, attack);
    }

    /**
     * Replaces the ZombieKing's attack list. A repeated name runs once per entry, as the heal test
     * shows.
     */
    void boss(String... attacks) throws IOException {
        set("boss.yml", "bosses.ZombieKing.attacks", List.of(attacks));
    }

    double health(String player) {
        return server.player(player).getHealth();
    }

    /** The player's line of `show players`. */
    String shown(String player) {
        // Matches the name padded with spaces, so a player name contained in another does not
        // match. Throws when no line has it.
        return run("show players").lines().filter(l -> l.contains(" " + player + " ")).findFirst().orElseThrow();
    }

    @Test
    void physicalHitsTheNearestARandomAndEveryPlayerWithinTenBlocksOncePerMinute() throws IOException {
        attack("near", "type", "physical", "damage", 1, "targets", "NEAREST");
        attack("all", "type", "physical", "damage", 2, "targets", "ALL");
        attack("rand", "type", "physical", "damage", 4, "targets", "RANDOM");
        boss("near", "all", "rand");
        start();
        run("join alice op", "join bob", "join carl", "cmd alice kboss spawn ZombieKing",
                "move alice 3 64 0", "move bob 6 64 0", "move carl 11 64 0", "tick 1");
        // Carl at 11 blocks is out of range. Nearest (1) and all (2) hit alice at 3 blocks, all
        // also hits bob, and random (4) lands on one of them: alice 7 and bob 2, or alice 3 and
        // bob 6.
        double alice = 20 - health("alice");
        double bob = 20 - health("bob");
        assertTrue(alice == 3 && bob == 6 || alice == 7 && bob == 2, alice + " " + bob);
        assertEquals(20, health("carl"));
        run("tick 1199");
        // Through 1199 more ticks there is no second roll, so the pair still lack 9 of their 40
        // points.
        assertEquals(31, health("alice") + health("bob"));
        run("tick 1");
        // The roll 1200 ticks after the first deals the same 9 points again: 31 - 9 = 22.
        assertEquals(22, health("alice") + health("bob"));
        assertEquals(20, health("carl"));
    }

    @Test
    void magicalGivesItsEffectToPlayersNearTheBossToDamagersOrToTheTopThree() throws IOException {
        // C picks players near the boss, D every damager and T the three biggest damagers.
        // Amplifier 3 and duration 5 show as level 2 and 100 ticks, so the level is one less and
        // the duration is multiplied by 20.
        attack("slow", "type", "magical", "users", "C", "effect_id", 2, "amplifier", 3, "duration_ticks", 5);
        attack("weak", "type", "magical", "users", "D", "effect_id", 18, "amplifier", 1, "duration_ticks", 2);
        attack("poison", "type", "magical", "users", "T", "effect_id", 19, "amplifier", 2, "duration_ticks", 3);
        boss("slow", "weak", "poison");
        start();
        run("join alice op", "join bob", "join carl", "join dan", "join eve", "cmd alice kboss spawn ZombieKing", "move alice 3 64 0");
        for (String p : new String[]{"bob", "carl", "dan", "eve"}) {
            run("move " + p + " 30 64 0");
        }
        // The boss is entity 6 after five players. Eve's 2 damage is the smallest, so she is a
        // damager outside the top three.
        run("hit bob 6 5", "hit carl 6 4", "hit dan 6 3", "hit eve 6 2", "tick 1");
        // Only alice stands near the boss, and she never hit it, so she gets slowness alone.
        assertTrue(shown("alice").endsWith("effects [SLOWNESS 2 (100 ticks)] (operator)"), shown("alice"));
        for (String p : new String[]{"bob", "carl", "dan"}) {
            assertTrue(shown(p).contains("WEAKNESS 0 (40 ticks)") && shown(p).contains("POISON 1 (60 ticks)"), shown(p));
            assertFalse(shown(p).contains("SLOWNESS"), shown(p));
        }
        assertTrue(shown("eve").endsWith("effects [WEAKNESS 0 (40 ticks)]"), shown("eve"));
    }

    @Test
    void summonSpawnsTheMinionsAtTheBossAndBroadcasts() throws IOException {
        set("attacks.yml", "attacks.summon_minions.probability", 1);
        boss("summon_minions");
        start();
        run("join alice op", "cmd alice kboss spawn ZombieKing");
        assertTrue(run("tick 1").contains("[console] \u00a7cThe Zombie King summons his minions!"));
        // The boss is entity 2, so its minions are 3 and 4. No entity 5 means there are exactly
        // two, and both stand on the boss's spot.
        for (int id : new int[]{3, 4}) {
            LivingEntity minion = (LivingEntity) server.entity(id);
            assertEquals("\u00a77Minion", minion.getCustomName());
            assertEquals(20, minion.getHealth());
            assertEquals(3, minion.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
            assertEquals(0.25, minion.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
            assertEquals(0, server.entity(2).getLocation().distance(minion.getLocation()));
        }
        assertNull(server.entity(5));
    }

    @Test
    void encloseBuildsTheShapeAroundNearbyTopOrAllDamagersAndTakesItAway() throws IOException {
        attack("near", "type", "enclose", "players", "NEARBY-LOCK", "shape", "Test");
        attack("top", "type", "enclose", "players", "TOP-LOCK", "shape", "Test");
        attack("every", "type", "enclose", "players", "ALL-LOCK", "shape", "Test");
        boss("near", "top", "every");
        start();
        // Alice is near the boss and bob is the top damager. Carl hit for 0 yet still counts as a
        // damager for ALL-LOCK, while dan at -30 is none of these.
        run("join alice op", "join bob", "join carl", "join dan", "cmd alice kboss spawn ZombieKing",
                "move alice 3 64 0", "move bob 30 64 0", "move carl 60 64 0", "move dan -30 64 0", "hit bob 5 5", "hit carl 5 0");
        // At each enclosed player the Test shape puts glass two blocks above, with flames, and
        // keeps it through tick 100.
        String out = run("tick 1") + run("tick 99");
        for (int x : new int[]{3, 30, 60}) {
            assertTrue(run("show block " + x + " 66 0").contains("GLASS"), "x " + x);
            assertTrue(out.contains("[particle] FLAME x5 at " + x + ", 66, 0"), out);
        }
        assertTrue(run("show block -30 66 0").contains("AIR"));
        // After two more ticks, by tick 102, the glass is air again and the removal plays the
        // flames a second time.
        run("tick 1");
        out = run("tick 1");
        for (int x : new int[]{3, 30, 60}) {
            assertTrue(run("show block " + x + " 66 0").contains("AIR"), "x " + x);
            assertTrue(out.contains("[particle] FLAME x5 at " + x + ", 66, 0"), out);
        }
    }

    @Test
    void healGainsUpToTheMaximumAndAttacksWithoutAKnownTypeAreReported() throws IOException {
        // An entry with no type and one with an unknown type are both reported at the roll, and
        // the boss still goes on to its heals.
        attack("untyped");
        attack("laser", "type", "laser");
        boss("untyped", "laser", "regenerate", "regenerate");
        set("attacks.yml", "attacks.regenerate.probability", 1);
        set("attacks.yml", "attacks.regenerate.heal_amount", 30);
        start();
        // Alice cuts the boss to 150. Two regenerate entries of 30 would reach 210, but health
        // stops at the 200 maximum.
        run("join alice op", "cmd alice kboss spawn ZombieKing", "hit alice 2 50");
        String out = run("tick 1");
        assertTrue(out.contains("Error Type") && out.contains("Unknown attack type: laser"), out);
        assertEquals(200, ((LivingEntity) server.entity(2)).getHealth());
    }

    @Test
    void comboRunsEachOfItsListedAttacksOnce() throws IOException {
        attack("slap", "type", "physical", "damage", 1, "targets", "NEAREST");
        set("attacks.yml", "attacks.combo.probability", 1);
        boss("slap", "combo");
        start();
        run("join alice op", "cmd alice kboss spawn ZombieKing", "move alice 2 64 0", "tick 1");
        // The slap, then the combo's slam (4) and slowness (level 2, 2 seconds).
        assertEquals(15, health("alice"));
        assertTrue(shown("alice").contains("[SLOWNESS 1 (40 ticks)]"), shown("alice"));
    }

    @Test
    void tst1BuildsTheTestStructureWhereThereIsAirAndRemovesItAfterItsTime() {
        start();
        run("join alice op", "move alice 5 70 5");
        // Stone placed inside the shape's area must survive, since the structure only fills air.
        server.player("alice").getWorld().getBlockAt(6, 70, 5).setType(Material.STONE);
        run("cmd alice kboss tst1");
        assertTrue(run("show block 5 69 5").contains("GLASS"));
        // The glass is still up 99 ticks after the command and gone at tick 100.
        run("tick 99");
        assertTrue(run("show block 5 72 5").contains("GLASS"));
        run("tick 1");
        assertTrue(run("show block 5 72 5").contains("AIR"));
        assertTrue(run("show block 6 70 5").contains("STONE"));
    }

    @Test
    void particleCommandPlaysTheEffectAtThePlayerUnlessItFailsValidation() throws IOException {
        set("particles.yml", "particles.bad.type", "FLAME");
        set("particles.yml", "particles.bad.physics.lifespan", 5);
        start();
        run("join alice op", "move alice 5 70 5", "cmd alice kboss particle flame false");
        String out = run("tick 10");
        // A non-continuous effect is played five times within ten ticks. Splitting with -1 keeps
        // trailing empty strings, so the count is exact.
        assertEquals(5, out.split("\\[particle] FLAME x5 at 5, 70, 5", -1).length - 1, out);
        // The bad entry has a lifespan but no size, so validation rejects it and nothing is
        // played, even in continuous mode.
        out = run("cmd alice kboss particle bad true") + run("tick 3");
        assertTrue(out.contains("Particle size must be greater than 0"), out);
        assertFalse(out.contains("[particle]"), out);
        assertTrue(run("cmd alice kboss particle flame").contains("Usage: /particle <particleName> <continuous>"));
    }

    @Test
    void particleCommandGivesADustParticleItsConfiguredColourAndSize() throws IOException {
        set("particles.yml", "particles.flame.type", "DUST");
        start();
        run("join alice op", "move alice 5 70 5", "cmd alice kboss particle flame false");
        String out = run("tick 1");
        // Switching flame to DUST makes it use the colour and size from the rest of its entry.
        assertTrue(out.contains("[particle] DUST x5 at 5, 70, 5 in world, coloured 255 120 0, size 1.0"), out);
    }

    @Test
    void encloseClearsTheIronOfItsCapsulesWhereTheyWereBuiltAndNoOtherIron() throws IOException {
        // Cell puts one iron block two blocks above each enclosed player.
        attack("near", "type", "enclose", "players", "NEARBY-LOCK", "shape", "Cell");
        set("structure.yml", "Structures.Cell", Map.of("Time_Remove", 20000, "blocks", List.of("IRON_BLOCK 0,2,0")));
        boss("near");
        start();
        run("join alice op", "join bob", "cmd alice kboss spawn ZombieKing", "move alice 3 64 0", "move bob -3 64 0");
        World world = server.player("alice").getWorld();
        // This iron, and the iron placed later by bob's new spot, are placed by hand and must both
        // survive the removal.
        world.getBlockAt(4, 64, 0).setType(Material.IRON_BLOCK);
        // Bob moves away after his capsule is built, so removal has to use the built spot at -3,
        // not where he now stands.
        run("tick 1", "move bob -20 64 0");
        world.getBlockAt(-21, 64, 0).setType(Material.IRON_BLOCK);
        assertTrue(run("show block -3 66 0").contains("IRON_BLOCK"));
        run("tick 200");
        assertTrue(run("show block 3 66 0").contains("AIR"));
        assertTrue(run("show block -3 66 0").contains("AIR"));
        assertTrue(run("show block 4 64 0").contains("IRON_BLOCK"));
        assertTrue(run("show block -21 64 0").contains("IRON_BLOCK"));
    }
}
