/*
 * Display price for one store product, with subscription offer token when known.
 */
package billing

data class PlayStorePrice(
    val productId: String,
    val formattedPrice: String,
    val offerToken: String?
)
