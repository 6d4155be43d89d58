/*
 * Each language pairs a title written as Unicode escapes with an English subtitle.
 */
package app.model

enum class Language(val title: String, val subtitle: String) {
    EN("English", "English"),
    FA("\u0641\u0627\u0631\u0633\u06cc", "Persian"),
    AR("\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Arabic"),
    PS("\u067e\u069a\u062a\u0648", "Pashto"),
}
