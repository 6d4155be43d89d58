/*
 * Compares installed apps by their lowercased labels.
 */
package app.home

import app.ipdetect.InstalledApp
import java.util.Locale

class AppLabelComparator : Comparator<InstalledApp> {
    override fun compare(o1: InstalledApp, o2: InstalledApp): Int {
        // Case-insensitive ordering. Locale.ROOT keeps lowercasing independent of the device
        // locale.
        val s1 = o1.label.lowercase(Locale.ROOT)
        val s2 = o2.label.lowercase(Locale.ROOT)
        // String.compareTo compares UTF-16 code units, so accented and non-Latin letters sort
        // after z. Labels equal apart from case compare as 0.
        return s1.compareTo(s2)
    }
}
