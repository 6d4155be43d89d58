package app.work.model

/**
 * value may be null, while name is always present.
 */
class NamedString (val name: String, val value: String?)
