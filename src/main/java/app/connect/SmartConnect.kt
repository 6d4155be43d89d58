package app.connect

import app.domain.connection.ServerSelector
import javax.inject.Inject

/** The smart connect used by the tile, boot and home: a connect that picks its own server. */
class SmartConnect @Inject constructor(val serverSelector: ServerSelector)
