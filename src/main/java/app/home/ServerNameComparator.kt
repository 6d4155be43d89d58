package app.home

import app.ui.ServerLabel
import java.util.Locale

class ServerNameComparator : Comparator<ServerLabel> {
    override fun compare(o1: ServerLabel, o2: ServerLabel): Int {
        // Case-insensitive ordering. Locale.ROOT keeps lowercasing independent of the device
        // locale.
        val s1 = o1.name.lowercase(Locale.ROOT)
        val s2 = o2.name.lowercase(Locale.ROOT)
        return s1.compareTo(s2)
    }
}
