package dev.norsadex.sinssmp.api;

/**
 * Entry point to the {@link SinsSmpApi}.
 *
 * <pre>{@code
 * if (SinsSmpProvider.isAvailable()) {
 *     SinType sin = SinsSmpProvider.get().getSin(player.getUniqueId());
 * }
 * }</pre>
 */
public final class SinsSmpProvider {

    /**
     * Static, so it holds at most one instance and is null whenever the plugin is not enabled.
     */
    private static SinsSmpApi api;

    private SinsSmpProvider() {
    }

    /**
     * @return the API instance
     * @throws IllegalStateException if Sins SMP is not enabled
     */
    public static SinsSmpApi get() {
        // Fails fast instead of returning null; use isAvailable to probe without an exception.
        if (api == null) {
            throw new IllegalStateException("Sins SMP is not enabled - depend on it in your plugin.yml");
        }
        return api;
    }

    /** @return whether the API is currently available */
    public static boolean isAvailable() {
        return api != null;
    }

    /** Internal: called on plugin enable. */
    public static void register(SinsSmpApi instance) {
        api = instance;
    }

    /** Internal: called on plugin disable. */
    public static void unregister() {
        // After this, get throws until register is called again.
        api = null;
    }
}
