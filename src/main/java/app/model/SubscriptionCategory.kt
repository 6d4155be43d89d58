/*
 * Describes one subscription category by sort position, id, slug, name and description, and
 * compares and hashes instances by all five values.
 */
package app.model

class SubscriptionCategory(
    val sortOrder: Int,
    val id: String,
    val slug: String,
    val name: String,
    val description: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionCategory) return false

        // Checks start with id even though sortOrder is declared first; the order changes only
        // which mismatch is found first, not the result.
        if (id != other.id) return false
        if (slug != other.slug) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (sortOrder != other.sortOrder) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + sortOrder.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionCategory(id=$id, slug=$slug, name=$name, description=$description, sortOrder=$sortOrder)"
    }
}
