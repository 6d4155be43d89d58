package app.work.model

import G5.e_2
import R1.w_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManagerViewModel
import androidx.fragment.app.FragmentStateManager
import androidx.work.impl.WorkDatabase_Impl
import android.util.Log
import app.core.ServerPingController
import app.location.XrayCoreManager
import app.model.VpnServer
import app.network.DirectNetworkBinder
import app.repository.AuthRepository
import app.repository.ConfigRepository
import app.repository.ServerRepository
import app.domain.connection.PingServerCoroutine
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import o.C_2
import o.E0_2
import o.r_2
import o.s_2

/**
 * Each constructor gives the four fields its own meaning, and each method casts them back to what
 * its matching constructor stored. A method called on an instance from another constructor fails
 * with a cast error.
 */
class SessionCoordinator : e_2, E0_2 {
    @JvmField
    val owner: Any?
    @JvmField
    var extra: Any? = null
    @JvmField
    var mapping: Any? = null
    @JvmField
    var state: Any? = null

    constructor(proto: o5.E_2, nameResolver: NameTable, metadataVersion: p5.a_2, classSource: B.a_2) {
        owner = nameResolver
        mapping = metadataVersion
        state = classSource
        // Class protos keyed by their resolved class id
        extra = proto.i.associateBy { a.a_2.s(owner as NameTable, it.g) }
    }

    constructor(scope: CoroutineScope, onComplete: d0.j_2, handler: o1.M_2) {
        owner = scope
        mapping = handler
        // The channel is unlimited, so sends never suspend. onComplete is hooked only when the
        // scope carries a Job.
        state = Channel<Any?>(Channel.UNLIMITED)
        extra = o1.a_2(0)
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(e2.E_2(16, onComplete, this))
        }
    }

    constructor(workDatabase: WorkDatabase_Impl) {
        owner = workDatabase
        mapping = L3.a_2(workDatabase, 5)
        state = L3.b_2(workDatabase, 4)
        extra = L3.b_2(workDatabase, 5)
    }

    /**
     * extra stays null here and must be set before removeActiveEntry meets a retained fragment.
     */
    constructor() {
        owner = ArrayList<Fragment>()
        mapping = HashMap<String, FragmentStateManager>()
        state = HashMap<String, Any?>()
    }

    constructor(collector: MemberAnnotationCollector, signature: m5.o_2) {
        extra = collector
        // One collector is stored twice: flushPendingEntries reads it through state,
        // parameterAnnotationVisitor through extra.
        state = collector
        owner = signature
        mapping = ArrayList<Any?>()
    }

    constructor(xrayCoreManager: XrayCoreManager, serverRepository: ServerRepository, directNetworkBinder: DirectNetworkBinder, serverPingController: ServerPingController) {
        owner = xrayCoreManager
        mapping = serverRepository
        state = directNetworkBinder
        extra = serverPingController
    }

    constructor(animations: s_2) {
        owner = animations
    }

    constructor(floatSpec: C_2) : this(Q2.i_2(floatSpec, 29))

    /**
     * Returns the largest per-component duration; e.g. 100 and 250 give 250, and zero components
     * give 0.
     */
    override fun b(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): Long {
        var maxDuration = 0L
        (0 until initialValue.b()).forEach {
            maxDuration = Math.max(maxDuration, (owner as s_2).get(it).c(initialValue.a(it), targetValue.a(it), initialVelocity.a(it)))
        }
        return maxDuration
    }

    fun addFragment(fragment: Fragment) {
        // Adding the same fragment twice throws instead of duplicating it.
        if ((owner as ArrayList<Fragment>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: " + fragment)
        }
        synchronized(owner as ArrayList<Fragment>) {
            (owner as ArrayList<Fragment>).add(fragment)
        }
        fragment.mAdded = true
    }

    fun findActiveFragment(who: String): Fragment? {
        val manager = (mapping as HashMap<String, FragmentStateManager>)[who]
        if (manager != null) {
            return manager.mFragment
        }
        return null
    }

    fun findFragmentRecursively(who: String): Fragment? {
        for (manager in (mapping as HashMap<String, FragmentStateManager>).values) {
            if (manager != null) {
                var fragment = manager.mFragment
                // Each active fragment is checked itself first, then its child store is searched.
                // The first match is returned.
                if (!who.equals(fragment!!.mWho)) {
                    fragment = fragment.mChildFragmentManager.mFragmentStore.findFragmentRecursively(who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    fun getActiveFragments(): ArrayList<FragmentStateManager> {
        val arrayList = ArrayList<FragmentStateManager>()
        for (manager in (mapping as HashMap<String, FragmentStateManager?>).values) {
            if (manager != null) {
                arrayList.add(manager)
            }
        }
        return arrayList
    }

    override fun g(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        // state is null only on an instance from the animations constructor. It is filled once and
        // reused, so every call overwrites and returns the same vector.
        if (state == null) {
            state = initialVelocity.c()
        }
        val velocityVector = state as r_2
        for (i in 0 until velocityVector.b()) {
            velocityVector.e((owner as s_2).get(i).b(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return velocityVector
    }

    fun getFragments(): ArrayList<Fragment?> {
        val arrayList = ArrayList<Fragment?>()
        for (manager in (mapping as HashMap<String?, FragmentStateManager?>).values) {
            // Unlike getActiveFragments, nulled entries stay as null, so the size matches the map.
            if (manager != null) {
                arrayList.add(manager.mFragment)
            } else {
                arrayList.add(null)
            }
        }
        return arrayList
    }

    fun getAddedFragments(): List<Fragment> {
        // The empty case returns an immutable list. Otherwise the caller gets a copy that later
        // adds do not change.
        if ((owner as ArrayList<Fragment>).isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(owner as ArrayList<Fragment>) {
            return ArrayList(owner as ArrayList<Fragment>)
        }
    }

    fun findSystemIdInfo(id: WorkGenerationalId): SystemIdInfo? {
        val statement = w_2.a(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
        statement.g(1, id.workSpecId)
        statement.i(2, id.generation)
        val workDatabase_Impl = owner as WorkDatabase_Impl
        workDatabase_Impl.b()
        val queryTemp = U5.n_2.M(workDatabase_Impl, statement)
        try {
            val workSpecIdCursorIndex = HomePresenter.F(queryTemp, "work_spec_id")
            val generationCursorIndex = HomePresenter.F(queryTemp, "generation")
            val systemIdCursorIndex = HomePresenter.F(queryTemp, "system_id")
            // Only the first matching row is read, and no match gives null.
            val systemIdInfo = if (queryTemp.moveToFirst()) {
                SystemIdInfo(queryTemp.getString(workSpecIdCursorIndex), queryTemp.getInt(generationCursorIndex), queryTemp.getInt(systemIdCursorIndex))
            } else {
                null
            }
            return systemIdInfo
        } finally {
            queryTemp.close()
            statement.l()
        }
    }

    fun insertSystemIdInfo(systemIdInfo: SystemIdInfo) {
        val workDatabase_Impl = owner as WorkDatabase_Impl
        workDatabase_Impl.b()
        workDatabase_Impl.c()
        // If the insert throws, p() is skipped while j() still runs.
        try {
            (mapping as L3.a_2).i(systemIdInfo)
            workDatabase_Impl.p()
        } finally {
            workDatabase_Impl.j()
        }
    }

    suspend fun syncSessionState(server: VpnServer) = withContext(Dispatchers.IO, PingServerCoroutine(this, server))

    fun addActiveEntry(manager: FragmentStateManager) {
        val fragment = manager.mFragment
        val active = mapping as HashMap<String, FragmentStateManager?>
        // The first manager registered for a who is kept. Only a missing or nulled entry is
        // replaced.
        if (active[fragment.mWho] != null) {
            return
        }
        active[fragment.mWho] = manager
        if (Log.isLoggable("FragmentManager", 2)) {
            fragment.toString()
        }
    }

    fun removeActiveEntry(manager: FragmentStateManager) {
        val fragment = manager.mFragment
        if (fragment.mRetainInstance) {
            (extra as FragmentManagerViewModel).removeRetainedFragment(fragment)
        }
        // The key is nulled rather than removed, so getFragments still reports a null slot and
        // addActiveEntry can fill it again.
        if ((mapping as HashMap<String, FragmentStateManager?>).put(fragment.mWho, null) == null) {
            return
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            fragment.toString()
        }
    }

    fun flushPendingEntries() {
        val list = mapping as ArrayList<*>
        // Empty lists are never stored, and the stored list is this same instance, not a copy.
        if (list.isNotEmpty()) {
            // Store the collected entries under this member's signature
            ((state as MemberAnnotationCollector).annotationsBySignature as HashMap<Any?, Any?>)[owner as m5.o_2] = list
        }
    }

    fun parameterAnnotationVisitor(index: Int, classId: t5.b_2, source: a5.a_2): U3.i_2? {
        val signature = owner as m5.o_2
        // For example, signature "m" and index 2 give the key "m@2".
        val parameterSignature = m5.o_2(signature.a + "@" + index)
        val collector = extra as MemberAnnotationCollector
        var list = (collector.annotationsBySignature as HashMap<m5.o_2, MutableList<Any?>>)[parameterSignature]
        // Created on first use, so later visits for one parameter append to the same list.
        if (list == null) {
            list = ArrayList()
            (collector.annotationsBySignature as HashMap<m5.o_2, MutableList<Any?>>)[parameterSignature] = list
        }
        return (collector.loader as L3.k_2).l(classId, source, list)
    }

    override fun r(classId: t5.b_2): G5.d_2? {
        val classProto = (extra as Map<t5.b_2, o5.j_2>)[classId]
        // An unknown class id returns null without invoking the callback held in state.
        if (classProto == null) {
            return null
        }
        (state as B.a_2).invoke(classId)
        return G5.d_2(owner as NameTable, classProto, mapping as p5.a_2, V4.O_2.X7)
    }

    override fun u(playTimeNanos: Long, initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        // Same reuse as in g, held in mapping and seeded from initialValue.
        if (mapping == null) {
            mapping = initialValue.c()
        }
        val valueVector = mapping as r_2
        for (i in 0 until valueVector.b()) {
            valueVector.e((owner as s_2).get(i).e(playTimeNanos, initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return valueVector
    }

    override fun y(initialValue: r_2, targetValue: r_2, initialVelocity: r_2): r_2 {
        // Same reuse, held in extra and seeded from initialVelocity.
        if (extra == null) {
            extra = initialVelocity.c()
        }
        val endVelocityVector = extra as r_2
        for (i in 0 until endVelocityVector.b()) {
            endVelocityVector.e((owner as s_2).get(i).d(initialValue.a(i), targetValue.a(i), initialVelocity.a(i)), i)
        }
        return endVelocityVector
    }
}
