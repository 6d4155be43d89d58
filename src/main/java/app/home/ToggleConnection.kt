/*
 * Gives callers a suspending name for the view model's connect action.
 */
package app.home

/**
 * Only delegates to onConnectClicked(), and reads no state first.
 */
internal suspend fun HomeViewModel.toggleConnection() {
    onConnectClicked()
}
