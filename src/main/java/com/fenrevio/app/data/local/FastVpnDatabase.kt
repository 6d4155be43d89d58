package com.fenrevio.app.data.local

import R1.u_2
import app.data.dao.ConfigDao
import app.data.dao.ServerDao

/**
 * Local database exposing the app's DAOs.
 */
abstract class FastVpnDatabase : u_2() {
    /**
     * Abstract; DAO instances come from a concrete subclass.
     */
    abstract fun configDao(): ConfigDao
    abstract fun serverDao(): ServerDao
}
