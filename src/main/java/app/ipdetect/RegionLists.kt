/*
 * Plain membership sets: matching is exact and case-sensitive, so callers must pass two-letter
 * upper-case codes like "EG" and time zone ids like "Africa/Cairo".
 */
package app.ipdetect

/** Arabic-speaking countries and their time zones, for guessing the app language. */
object RegionLists {
    val COUNTRIES = setOf(
        "SA", "AE", "QA", "KW", "BH", "OM", "YE", "IQ", "SY", "JO", "LB", "PS", "EG", "LY", "TN", "DZ", "MA", "SD",
    )
    val TIME_ZONES = setOf(
        "Asia/Riyadh", "Asia/Dubai", "Asia/Qatar", "Asia/Kuwait", "Asia/Bahrain", "Asia/Muscat", "Asia/Aden",
        "Asia/Baghdad", "Asia/Damascus", "Asia/Amman", "Asia/Beirut", "Asia/Gaza", "Asia/Hebron", "Africa/Cairo",
        "Africa/Tripoli", "Africa/Tunis", "Africa/Algiers", "Africa/Casablanca", "Africa/Khartoum",
    )
}
