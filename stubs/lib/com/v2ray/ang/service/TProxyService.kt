// Stand-in for com.v2ray.ang.service.TProxyService (the tun2socks bridge from the tun descriptor to the core's SOCKS
// inbound). It writes the real config file and keeps start/stop state; no packets move here, so the byte counters
// only grow through addTraffic, which is for tests.
package com.v2ray.ang.service

import java.io.File

object TProxyService {
    @Volatile
    var running = false
        private set
    var tunFd = -1
        private set
    private var uploaded = 0L
    private var downloaded = 0L

    fun writeConfig(dir: File, socksPort: Int): File = File(dir, "tproxy.conf").apply {
        writeText("tunnel:\n  mtu: 1500\nsocks5:\n  port: $socksPort\n  address: 127.0.0.1\n  udp: 'udp'\n")
    }

    fun start(configPath: String, fd: Int) {
        check(File(configPath).isFile) { "no config at $configPath" }
        tunFd = fd
        uploaded = 0
        downloaded = 0
        running = true
    }

    fun stop() {
        running = false
        tunFd = -1
    }

    fun readTrafficBytes(): Pair<Long, Long>? = if (running) uploaded to downloaded else null

    @Synchronized
    fun addTraffic(up: Long, down: Long) {
        uploaded += up
        downloaded += down
    }
}
