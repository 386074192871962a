package dev.norsadex.sinssmp.api;

/** Verdict returned by an {@link AbilityGate}. */
public record GateResult(boolean allowed, String denyMessage) {

    /**
     * Shared single instance; allow() never allocates.
     */
    private static final GateResult ALLOW = new GateResult(true, null);

    /** Permit the ability to proceed. */
    public static GateResult allow() {
        return ALLOW;
    }

    /**
     * Block the ability with the given message.
     */
    public static GateResult deny(String denyMessage) {
        // The message may be null; nothing here checks it.
        return new GateResult(false, denyMessage);
    }
}
