package dev.norsadex.sinssmp.api;

/** Which sin ability a {@link AbilityGate} is being asked about. */
public enum AbilityKind {
    /** The sin's active ability. */
    ACTIVE,
    /** The sin's ultimate ability. */
    ULTIMATE
}
