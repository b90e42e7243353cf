/*
 * Compares a version number stored in each plugin config file with a constant expected here, and
 * warns when they differ, either to an operator player or to the server console. ConfigType pairs
 * each kind of file with its expected version and a colour-coded warning text. getConfigVersion
 * maps each kind to its loaded file and version key. The check methods run that lookup for one
 * kind or loop over all of them. The comparison is exact double equality, so a version key missing
 * from a file reads as 0.0 and counts as outdated.
 */
package dratanex.kinglybosses.util.config;

import dratanex.kinglybosses.KinglyBosses;
import dratanex.kinglybosses.util.ChatUtil;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class config {
    /**
     * Raising one of these makes every file that still stores the old number trigger its warning.
     */
    private static final double CONFIG_VERSION_EXPECTED = 0.4;
    private static final double ITEMS_VERSION_EXPECTED = 0.4;
    private static final double ATTACKS_VERSION_EXPECTED = 0.4;
    private static final double BOSS_VERSION_EXPECTED = 0.4;
    private static final double GROUPS_VERSION_EXPECTED = 0.4;
    private static final double MYTHICS_VERSION_EXPECTED = 0.1;
    private static final double PARTICLES_VERSION_EXPECTED = 0.4;
    private static final double STRUCTURES_VERSION_EXPECTED = 0.4;
    private static final double ANIMATIONS_VERSION_EXPECTED = 0.1;
    private static final double CONDITIONAL_VERSION_EXPECTED = 0.1;
    private static final double ITEMGROUPS_VERSION_EXPECTED = 0.1;

    @Getter
    private enum ConfigType {
        /**
         * The message is prefixed with the plugin tag and passed through ChatUtil.chat before it
         * is sent.
         */
        CONFIG(CONFIG_VERSION_EXPECTED, "&4Settings are outdated."),
        ITEMS(ITEMS_VERSION_EXPECTED, "&4Items are outdated."),
        ATTACKS(ATTACKS_VERSION_EXPECTED, "&4Attacks are outdated."),
        BOSS(BOSS_VERSION_EXPECTED, "&4Bosses are outdated."),
        GROUPS(GROUPS_VERSION_EXPECTED, "&4Groups are outdated."),
        MYTHICS(MYTHICS_VERSION_EXPECTED, "&4Mythics are outdated."),
        PARTICLES(PARTICLES_VERSION_EXPECTED, "&4Particles are outdated."),
        STRUCTURES(STRUCTURES_VERSION_EXPECTED, "&4Structures are outdated."),
        ANIMATIONS(ANIMATIONS_VERSION_EXPECTED, "&4Animations are outdated."),
        CONDITIONALS(CONDITIONAL_VERSION_EXPECTED, "&4Conditionals are outdated.");

        private final double expectedVersion;
        private final String message;

        ConfigType(double expectedVersion, String message) {
            this.expectedVersion = expectedVersion;
            this.message = message;
        }
    }

    /**
     * ANIMATIONS and CONDITIONALS have no file of their own, so the default gives their expected
     * version and they are never reported as outdated.
     */
    private static double getConfigVersion(ConfigType configType) {
        // Each case reads its own loaded file. BOSS reads the holder named configuration, not the
        // one named config.
        switch (configType) {
            case CONFIG:
                return KinglyBosses.config.getConfig().getDouble("ConfigVersion");
            case ITEMS:
                return KinglyBosses.items.getConfig().getDouble("ItemsVersion");
            case ATTACKS:
                return KinglyBosses.attacks.getConfig().getDouble("AttacksVersion");
            case BOSS:
                return KinglyBosses.configuration.getConfig().getDouble("BossVersion");
            case GROUPS:
                return KinglyBosses.groups.getConfig().getDouble("GroupsVersion");
            case MYTHICS:
                // The key is read exactly as spelled, so a file must use this spelling for its
                // version to be found.
                return KinglyBosses.mythics.getConfig().getDouble("MyticVersion");
            case PARTICLES:
                return KinglyBosses.particles.getConfig().getDouble("ParticlesVersion");
            case STRUCTURES:
                return KinglyBosses.structure.getConfig().getDouble("StructuresVersion");
            default:
                return configType.getExpectedVersion(); // En caso de que el tipo no esté registrado
        }
    }

    // Comprobar la versión de un archivo de configuración específico
    public static void checkConfig(Player player, ConfigType configType) {
        double currentVersion = getConfigVersion(configType);
        // The version is read first; only an operator sees the warning, and other players get
        // nothing even when the file is outdated.
        if (currentVersion != configType.getExpectedVersion() && player.isOp()) {
            player.sendMessage(ChatUtil.chat("&8[&4Kingly&cBosses&8] " + configType.getMessage()));
        }
    }

    // Enviar mensaje a la consola sobre una configuración desactualizada
    public static void notifyConsoleConfig(ConfigType configType) {
        double currentVersion = getConfigVersion(configType);
        // Unlike checkConfig, the console path has no permission condition, so every mismatch is
        // reported.
        if (currentVersion != configType.getExpectedVersion()) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatUtil.chat("&8[&4Kingly&cBosses&8] " + configType.getMessage()));
        }
    }

    // Método para comprobar todas las configuraciones automáticamente
    public static void checkAllConfigs(Player player) {
        // values() returns constants in declaration order, so the warnings arrive from CONFIG
        // through CONDITIONALS.
        for (ConfigType configType : ConfigType.values()) {
            checkConfig(player, configType);
        }
    }

    // Enviar mensaje a la consola de todas las configuraciones desactualizadas
    public static void notifyAllConfigs() {
        // Same walk as checkAllConfigs, so the console receives one line for each outdated kind.
        for (ConfigType configType : ConfigType.values()) {
            notifyConsoleConfig(configType);
        }
    }
}
