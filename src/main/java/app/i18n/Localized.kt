package app.i18n

/** The text for [lang], else the English one, else "". */
fun localized(lang: String, texts: Map<String, String>): String = texts[lang] ?: texts["en"].orEmpty()
