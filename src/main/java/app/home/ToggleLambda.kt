package app.home

/**
 * Only delegates to connect(), and reads no state first.
 */
private suspend fun HomeViewModel.toggleConnection() {
    connect()
}
