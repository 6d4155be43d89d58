/*
 * Reports the user's message through the repository, then marks the UI state with report_sent.
 */
package app.ui3

class SendReportJob(val viewModel: SupportViewModel, val message: String) {
    suspend fun run() {
        viewModel.reportRepository.reportError("user_report", message)

        viewModel._uiState.value = viewModel._uiState.value.copy(message = "report_sent")
    }
}
