package dratanex.kinglybosses.attacks;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import dratanex.kinglybosses.KinglyBosses;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Picks at most one of four fixed attacks, with the probabilities read from the main
 * configuration.
 */
public class AttackManager {

    // Mapa para almacenar las probabilidades de los ataques
    private static final Map<String, Double> attack = new HashMap<>();

    // Método para ejecutar un ataque en función de la probabilidad
    public static void performRandomAttack() {

        ConfigurationSection bossConfig = KinglyBosses.configuration.getConfig();

        for (String keys : bossConfig.getKeys(false)){
        }

        // Generar un número aleatorio entre 0.0 y 1.0 para determinar qué ataque realizar
        Random random = new Random();
        double randomNumber = random.nextDouble();  // Número aleatorio entre 0.0 y 1.0

        // The four probabilities form consecutive ranges. With 0.2, 0.3, 0.1 and 0.1, a draw of
        // 0.45 falls in the second range (0.2 to 0.5), and any draw above 0.7 runs nothing. The
        // Invocar probability selects magical() and the special probability selects invoke().
        double basicAttackProbability = KinglyBosses.configuration.getConfig().getDouble("attacks.basic_attack.probability", 0.0);
        double invocarProbability = KinglyBosses.configuration.getConfig().getDouble("attacks.Invocar.probability", 0.0);
        double specialAttackProbability = KinglyBosses.configuration.getConfig().getDouble("attacks.special_attack.probability", 0.0);
        double testAttackProbability = KinglyBosses.configuration.getConfig().getDouble("attacks.Test.probability", 0.0);

        double maxProbability = Math.max(Math.max(basicAttackProbability, invocarProbability), Math.max(specialAttackProbability, testAttackProbability));
        // If any probability exceeds 1, all four are divided by the largest, so 2, 1, 0.5 and 0
        // become 1, 0.5, 0.25 and 0.
        if (maxProbability > 1) {
            basicAttackProbability /= maxProbability;
            invocarProbability /= maxProbability;
            specialAttackProbability /= maxProbability;
            testAttackProbability /= maxProbability;
        }
        // Lógica para decidir qué ataque ejecutar
        if (randomNumber <= basicAttackProbability) {
            physical();
        } else if (randomNumber <= basicAttackProbability + invocarProbability) {
            magical();
        } else if (randomNumber <= basicAttackProbability + invocarProbability + specialAttackProbability) {
            invoke();
        } else if (randomNumber <= basicAttackProbability + invocarProbability + specialAttackProbability + testAttackProbability) {
            enclose();
        }
    }

    // Ejemplo de método para ejecutar un ataque básico
    private static void physical() {
        // Lógica para ejecutar el ataque físico
    }

    private static void magical() {
        // Lógica para ejecutar el ataque magico
    }

    private static void invoke() {
        // Lógica para ejecutar el ataque de invocación
    }

    private static void enclose() {
        // Lógica para ejecutar el ataque de encierro
    }
}
