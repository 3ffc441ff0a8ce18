package cn.uc.gamesdk.sa.iface.open;

/**
 * Activity states the game reports through UCGameSdk.lifeCycle; modules receive the ordinal.
 */
public enum ActivityLifeCycle {
    /**
     * Modules get the ordinal, so reordering these constants changes what they receive.
     */
    LIFE_ON_CREATE
}
