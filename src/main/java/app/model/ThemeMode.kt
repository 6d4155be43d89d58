/*
 * Theme choices: fixed dark or light, or SYSTEM.
 */
package app.model

enum class ThemeMode { DARK, LIGHT, SYSTEM }
