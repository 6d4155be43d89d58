/*
 * Builds a flag emoji from a two-letter country code and falls back to a fixed string for any
 * other length.
 */
package app.ui2

/** Regional-indicator flag emoji for a two-letter country code, a globe otherwise. */
fun countryFlagEmoji(countryCode: String): String {
    // Any length other than two, including an empty code, gives the globe.
    if (countryCode.length != 2) {
        return "\ud83c\udf10"
    }
    val upper = countryCode.uppercase()
    // 127397 is the distance from 'A' to REGIONAL INDICATOR SYMBOL LETTER A. For example, "de"
    // becomes "DE", and 'D' (68) maps to U+1F1E9.
    val first = Character.codePointAt(upper, 0) + 127397
    val second = Character.codePointAt(upper, 1) + 127397
    // Each shifted code point lies above the Basic Multilingual Plane, so toChars returns a
    // surrogate pair for each letter.
    return String(Character.toChars(first)) + String(Character.toChars(second))
}
