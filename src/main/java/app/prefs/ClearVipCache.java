/*
 * Edit block that deletes the cached VIP uid, plan and expiry entries from the preferences it is
 * given, undoing what StoreVipCache writes. create makes a fresh block bound to those preferences,
 * invoke builds one and runs it at once with Unit as the resume value, and invokeSuspend performs
 * the removals.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class ClearVipCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    public ClearVipCache(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ClearVipCache clearVipCache = new ClearVipCache(2, completion);
        clearVipCache.prefs = value;
        return clearVipCache;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ClearVipCache) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePrefs = (MutablePreferences) this.prefs;
        // All three keys are removed in the same run, so no part of the cache entry is left
        // behind; removing a key that is already absent leaves the preferences unchanged.
        mutablePrefs.remove(PrefKeys.vipCacheUid);
        mutablePrefs.remove(PrefKeys.vipCachePlan);
        mutablePrefs.remove(PrefKeys.vipCacheExpires);
        return Unit.INSTANCE;
    }
}
