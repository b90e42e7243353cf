package dratanex.kinglybosses.util.config;

/**
 * Declares the class TimerManager, which has no fields or methods.
 */
public class TimerManager {
}
