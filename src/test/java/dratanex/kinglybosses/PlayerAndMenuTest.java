/*
 * Each test drives the console server through the inherited start() and run(), then checks the
 * printed lines and the YAML files the plug-in keeps in its data folder. Any set() call comes
 * before start(), because the plug-in reads those files when it enables; a set() made after
 * start() only edits the file on disk until a reload reads it. Entity ids follow the order in
 * which things appear in each test. Players who join first take the low ids, so with alice and bob
 * online the spawned boss is #3, and with alice alone it is #2.
 */
package dratanex.kinglybosses;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerAndMenuTest extends ServerTest {

    @Test
    void joinAndQuitKeepOnlineAndOnlyOpsAreGreeted() {
        start();
        String alice = run("join alice op");
        // The shipped files are up to date, and animations and conditionals have no file to be outdated.
        assertFalse(alice.contains("outdated"), alice);
        assertTrue(alice.contains("[to alice] \u00a76[\u00a7eKinglyBosses\u00a76] \u00a7eThank you for using KinglyBosses!"), alice);
        assertFalse(run("join bob").contains("[to bob] \u00a76[\u00a7eKinglyBosses"));
        assertTrue(data("user_data.yml").getBoolean("Users.bob.Online"));
        run("quit bob");
        assertFalse(data("user_data.yml").getBoolean("Users.bob.Online"));
        assertTrue(data("user_data.yml").getBoolean("Users.alice.Online"));
    }

    @Test
    void bossBarFollowsTheDistanceToTheBoss() {
        start();
        // "hit bob 3 1" is bob striking the boss (#3) for one point, and the bar lists him from
        // then on.
        run("join alice op", "join bob", "cmd alice kboss spawn ZombieKing", "hit bob 3 1");
        assertTrue(run("show bars").contains("players [bob]"));
        // At 100 blocks along x bob drops off the bar, and back at 10 he is listed again.
        run("move bob 100 64 0");
        assertTrue(run("show bars").contains("players []"));
        run("move bob 10 64 0");
        assertTrue(run("show bars").contains("players [bob]"));
        // Into another world is a teleport, which fires no move event; the first move within it finds the player out of range.
        run("world nether");
        // The nether move is a teleport, so the bar still lists bob; the absence of a SEVERE line
        // shows that nothing threw on the world change.
        String across = run("move bob 10 64 0 nether", "show bars");
        assertTrue(across.contains("bob is teleported to 10, 64, 0 in nether") && across.contains("players [bob]") && !across.contains("SEVERE"), across);
        assertTrue(run("move bob 12 64 0 nether", "show bars").contains("players []"));
        // Back in the boss's world, the first move there brings the bar back.
        assertTrue(run("move bob 10 64 0 world", "move bob 11 64 0", "show bars").contains("players [bob]"));
    }

    @Test
    void spectatorsAreSparedTheBossStrikesUntilToggledOff() {
        start();
        run("join alice op", "cmd alice kboss spawn ZombieKing");
        // Boss #2 deals 5 to alice at full health: 20 - 5 = 15.
        assertTrue(run("strike 2 alice 5").contains("health 15/20"));
        assertTrue(run("cmd alice kboss spectate ZombieKing").contains("You are now spectating the boss."));
        assertTrue(data("user_data.yml").getBoolean("Users.alice.SpectatorMode"));
        // While she is spectating, the same strike is cancelled and her health stays 15.
        assertTrue(run("strike 2 alice 5").contains("#1 alice: cancelled"));
        assertTrue(run("cmd alice kboss spectate ZombieKing").contains("You are no longer spectating the boss."));
        // After the toggle off, 15 - 5 = 10, which shows that the cancelled strike took nothing.
        assertTrue(run("strike 2 alice 5").contains("health 10/20"));
    }

    @Test
    void summonedMobsDropNoExperienceAndTheirKillsAreNotAnnouncedAsTheBoss() throws IOException {
        set("boss.yml", "bosses.ZombieKing.attacks", List.of("summon_minions"));
        set("attacks.yml", "attacks.summon_minions.probability", 1);
        start();
        run("join alice op", "join bob", "cmd alice kboss spawn ZombieKing");
        // With probability 1 the summon fires on the first tick; the boss is #3, so its two
        // minions are #4 and #5.
        assertTrue(run("tick 1").contains("[spawn] #5 ZOMBIE"));
        // A kill by the boss is broadcast; one by anything else is not.
        String byMinion = run("strike 4 bob 25");
        assertTrue(byMinion.contains("[respawn] bob") && !byMinion.contains("was slain by \u00a7c"), byMinion);
        // The boss (#3) then kills him the same way, and only this kill reaches alice as a
        // broadcast.
        assertTrue(run("strike 3 bob 25").contains("[to alice] \u00a7cbob \u00a77was slain by \u00a7cZombieKing\u00a77!"));
        // Both minions of the summon, not only the last one.
        assertTrue(run("hit alice 4 100").contains("exp 0"));
        assertTrue(run("hit alice 5 100").contains("exp 0"));
    }

    @Test
    void mainMenuButtonsAnswerSetTheSpawnAndReload() throws IOException {
        start();
        run("join alice op", "join bob");
        // bob joined without op, so the menu command is refused.
        assertTrue(run("cmd bob kboss bossmenu").contains("You don't have permission"));
        assertTrue(run("cmd alice kboss bossmenu").contains("opened \"Boss Plugin Menu\""));
        Map<Integer, String> answers = Map.of(0, "Opening Boss Configuration Menu...", 2, "Opening Spawn Interval Configuration Menu...",
                4, "Opening Respawn Interval Configuration Menu...", 8, "Viewing Boss List...",
                20, "Opening Other Plugin Options Menu...", 22, "Opening Help Menu...");
        // Each of these main-menu slots is clicked in turn and must send alice its line; slots 6
        // and 18 change state and are checked separately.
        answers.forEach((slot, answer) -> assertTrue(run("click alice " + slot).contains("[to alice] " + answer), answer));
        // Slot 6 stores alice's current place, so she is first moved to a known one; y 70 is then
        // read back from config.yml.
        run("move alice 5 70 -3");
        assertTrue(run("click alice 6").contains("The spawn point has been set"));
        YamlConfiguration config = data("config.yml");
        assertEquals("world", config.getString("general.location.world"));
        assertEquals(70.0, config.getDouble("general.location.coordinates.y"));
        set("boss.yml", "bosses.Extra.mob-type", "SKELETON");
        assertTrue(run("click alice 18").contains("Reloading Config..."));
        assertTrue(run("cmd alice kboss list").contains("[to alice] Extra"));
    }

    @Test
    void bossMenuSetsNameAndMobTypeForTheNextSpawn() {
        start();
        run("join alice op", "join bob");
        // Without a boss name the command only prints its usage.
        assertTrue(run("cmd alice kboss configboss").contains("Usage: /kboss configboss <bossName>"));
        assertTrue(run("cmd alice kboss configboss ZombieKing").contains("opened \"\u00a76Boss Configuration:ZombieKing\""));
        // Slot 25 asks alice for the new display name by chat.
        assertTrue(run("click alice 25").contains("Ingresa el nombre en el chat"));
        // Only the waiting player's line is taken; the next chat line of theirs becomes the name.
        assertTrue(run("chat bob hello").contains("[to alice] bob: hello"));
        // The tick runs after the chat line, so the plug-in gets one server tick before the output
        // is read.
        String named = run("chat alice Night King", "tick 1");
        assertFalse(named.contains("alice: Night King"), named);
        assertTrue(named.contains("opened \"\u00a76Boss Configuration:ZombieKing\""), named);
        assertEquals("Night King", data("boss.yml").getString("bosses.ZombieKing.display-name"));
        // Slot 23 opens the type picker; in it, slot 24 chooses WITHER_SKELETON and slot 53 saves.
        assertTrue(run("click alice 23").contains("opened \"Boss Type\""));
        run("click alice 24", "click alice 53");
        assertEquals("WITHER_SKELETON", data("boss.yml").getString("bosses.ZombieKing.mob-type"));
        // The menu comes back showing the saved type, not the old one.
        String menu = run("show menu alice");
        assertTrue(menu.contains("Boss Configuration:ZombieKing") && !menu.contains("ZOMBIE_HEAD"), menu);
        run("cmd alice kboss spawn ZombieKing");
        // With alice and bob online the boss is entity #3, and it must carry both saved settings.
        LivingEntity boss = (LivingEntity) server.entity(3);
        assertEquals(EntityType.WITHER_SKELETON, boss.getType());
        assertEquals("Night King", boss.getCustomName());
    }

    @Test
    void bossMenuTakesEquipmentAnswersRespawnAndListsItems() {
        start();
        run("join alice op", "cmd alice kboss configboss ZombieKing");
        // With an empty hand nothing is stored.
        assertTrue(run("click alice 35").contains("no tienes"));
        assertEquals("IRON_SWORD", data("boss.yml").getString("bosses.ZombieKing.equipment.main-hand"));
        // Slot 35 stores the golden sword from the hand, and slot 31 stores the helmet from the
        // head slot.
        run("hand alice GOLDEN_SWORD", "hand alice DIAMOND_HELMET head", "click alice 35", "click alice 31");
        assertEquals("GOLDEN_SWORD", data("boss.yml").getString("bosses.ZombieKing.equipment.main-hand"));
        // Slot 21 only answers with a message.
        assertTrue(run("click alice 21").contains("Boss Respawn option clicked!"));
        run("cmd alice kboss configboss ZombieKing");
        // In the reopened menu, slot 33 shows an item list whose slot 9 holds the named sword,
        // with the & codes of its name kept as written.
        assertTrue(run("click alice 33", "show menu alice").contains("slot 9: DIAMOND_SWORD x1 name \"&6King's Sword\""));
        run("cmd alice kboss spawn ZombieKing");
        // The stand-in keeps a mob's equipment in an inventory of the player's kind.
        PlayerInventory worn = (PlayerInventory) ((LivingEntity) server.entity(2)).getEquipment();
        assertEquals(Material.GOLDEN_SWORD, worn.getItemInMainHand().getType());
        assertEquals(Material.DIAMOND_HELMET, worn.getHelmet().getType());
        // No chestplate was stored, so none is worn.
        assertNull(worn.getChestplate());
    }

    @Test
    void bossBarStaysAtAnyDistanceWhenDistanceDisplayIsOff() throws IOException {
        set("config.yml", "otherOptions.bossHealthBar.display_distance.enabled", false);
        start();
        run("join alice op", "join bob", "cmd alice kboss spawn ZombieKing", "hit bob 3 1");
        // With the distance display off, bob stays on the bar at 100 blocks, the distance that
        // drops him when the display is on.
        assertTrue(run("move bob 100 64 0", "show bars").contains("players [bob]"));
    }

    @Test
    void aReturningPlayerKeepsTheStoredSpectatorMode() {
        start();
        // The spectator flag is kept in user_data.yml across the quit and the rejoin.
        run("join alice op", "cmd alice kboss spawn ZombieKing", "cmd alice kboss spectate ZombieKing", "quit alice", "join alice op");
        assertTrue(data("user_data.yml").getBoolean("Users.alice.Online"));
        // alice is alone again, so the boss is #2.
        assertTrue(run("strike 2 alice 5").contains("alice: cancelled"));
    }

    @Test
    void nameInputLeavesTheServerRunningUntilTheLineArrives() {
        start();
        run("join alice op", "cmd alice kboss configboss ZombieKing", "click alice 25");
        // While the plug-in waits for the name, ticks still pass and print their line.
        assertTrue(run("tick 1").contains("[tick] 1 ticks passed"));
        run("chat alice Night King", "tick 1");
        assertEquals("Night King", data("boss.yml").getString("bosses.ZombieKing.display-name"));
    }

    @Test
    void bossMenuShowsAndTogglesTheEnabledState() {
        start();
        run("join alice op", "cmd alice kboss configboss ZombieKing");
        // Slot 19 follows the enabled flag in boss.yml: lime concrete for true, red concrete for
        // false.
        assertTrue(run("show menu alice").contains("slot 19: LIME_CONCRETE x1 name \"Boss Active:Active\""));
        assertTrue(run("click alice 19").contains("[to alice] Boss Active: false"));
        assertFalse(data("boss.yml").getBoolean("bosses.ZombieKing.enabled"));
        run("cmd alice kboss configboss ZombieKing");
        assertTrue(run("show menu alice").contains("slot 19: RED_CONCRETE x1 name \"Boss Active:Inactive\""));
    }

    @Test
    void menuItemsStayInTheMenus() {
        start();
        run("join alice op", "cmd alice kboss configboss ZombieKing");
        // Slot 27 of the boss menu and slot 34 of the type menu are both cancelled, so no item
        // reaches alice's cursor.
        assertTrue(run("click alice 27").contains("[click] alice slot 27: cancelled"));
        run("click alice 23");
        assertTrue(run("click alice 34").contains("[click] alice slot 34: cancelled"));
        assertFalse(run("show inv alice").contains("cursor"));
    }

    @Test
    void mobTypeSaveWritesEachAdminsOwnChoiceToTheirOwnBoss() throws IOException {
        set("boss.yml", "bosses.Extra.mob-type", "SKELETON");
        start();
        run("join alice op", "join bob op", "cmd alice kboss configboss ZombieKing", "cmd bob kboss configboss Extra");
        // Both admins open the type menu, but only alice picks slot 24.
        run("click alice 23", "click bob 23", "click alice 24");
        // bob saves without a choice of his own: Extra keeps its type.
        run("click bob 53");
        assertEquals("SKELETON", data("boss.yml").getString("bosses.Extra.mob-type"));
        // alice's own choice goes to ZombieKing, not to bob's Extra.
        run("click alice 53");
        assertEquals("WITHER_SKELETON", data("boss.yml").getString("bosses.ZombieKing.mob-type"));
    }
}
