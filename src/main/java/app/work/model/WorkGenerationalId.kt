package app.work.model

/**
 * Two ids are equal only when both workSpecId and generation match, and hashCode mixes the same
 * two fields.
 */
class WorkGenerationalId(val workSpecId: String, val generation: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkGenerationalId) return false
        val otherId = other
        if (this.workSpecId != otherId.workSpecId) return false
        return this.generation == otherId.generation
    }

    override fun hashCode(): Int {
        return (workSpecId.hashCode() * 31) + Integer.hashCode(generation)
    }

    override fun toString(): String {
        return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ')'
    }
}
