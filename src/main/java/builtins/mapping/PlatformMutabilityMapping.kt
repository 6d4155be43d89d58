package builtins.mapping

/** Maps a Java class to its read-only and mutable Kotlin counterparts. */
internal data class PlatformMutabilityMapping(
    val javaClass: t5.b_2,
    val kotlinReadOnly: t5.b_2,
    val kotlinMutable: t5.b_2
)
