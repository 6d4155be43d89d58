/*
 * Checks which stored sessions each statistics period counts, and where byte counts change unit.
 * Five sessions are inserted straight through the repository's DAO at fixed ages, then
 * loadOverview runs for every StatsPeriod in declaration order.
 */
package app.stats

import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.StatsPeriod
import app.ui2.formatBytes
import entity.ConnectionSessionEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsRulesTest {
    private val hour = 3_600_000L

    @Test
    fun periodsCountSessionsStartedWithinTheirWindow() = runBlocking {
        val store = ApplicationComponent.of(ApplicationProvider.getApplicationContext()).statsRepositoryProvider.get()
        val now = System.currentTimeMillis()
        // Started 23 h, 25 h, 6 days, 29 days and 31 days ago.
        for (ago in listOf(23 * hour, 25 * hour, 6 * 24 * hour, 29 * 24 * hour, 31 * 24 * hour)) {
            store.dao.insertSession(ConnectionSessionEntity(serverId = "s", serverName = "S", countryCode = "DE", countryName = "Germany",
                protocol = "VLESS", exitIp = null, startedAt = now - ago, endedAt = now - ago + 1000, downloadBytes = 1,
                uploadBytes = 0, peakDownloadBps = 0, peakUploadBps = 0, avgPingMs = null, disconnectReason = "user"))
        }
        val counts = StatsPeriod.values().map { store.loadOverview(it).sessionCount }
        // SESSION, DAY (24 h), WEEK (7 days), MONTH (30 days), ALL
        assertEquals(listOf(5, 1, 3, 4, 5), counts)
        // Every session has a null average ping, so the day's average stays null rather than
        // becoming zero.
        assertEquals(null, store.loadOverview(StatsPeriod.DAY).avgPingMs)
    }

    @Test
    fun bytesSwitchUnitAtEachPowerOf1024() {
        // KB and MB show one decimal and GB shows two, so 1024 bytes read 1.0 KB.
        assertEquals(
            listOf("0 B", "1023 B", "1.0 KB", "1.0 MB", "1023.0 MB", "1.00 GB"),
            listOf(0L, 1023L, 1024L, 1L shl 20, 1023L shl 20, 1L shl 30).map { formatBytes(it) },
        )
    }
}
