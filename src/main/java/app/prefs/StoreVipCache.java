/*
 * Edit block that writes a VIP cache entry of uid, plan and optional expiry into the preferences
 * it receives; ClearVipCache removes the same three keys. The values are fixed at construction and
 * create copies them into the block bound to the preferences, which invoke then runs at once.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

public final class StoreVipCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    public final String uid;
    public final String plan;
    public final Long expires;

    public StoreVipCache(String uid, String plan, Long expires, Continuation completion) {
        super(2, completion);
        this.uid = uid;
        this.plan = plan;
        this.expires = expires;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StoreVipCache storeVipCache = new StoreVipCache(this.uid, this.plan, this.expires, completion);
        storeVipCache.prefs = value;
        return storeVipCache;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((StoreVipCache) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutablePreferences mutablePrefs = (MutablePreferences) this.prefs;
        String uid = this.uid;
        // uid and plan are written on every run, replacing earlier values.
        mutablePrefs.set(PrefKeys.vipCacheUid, uid);
        String plan = this.plan;
        mutablePrefs.set(PrefKeys.vipCachePlan, plan);
        Preferences.Key expiresKey = PrefKeys.vipCacheExpires;
        Long expires = this.expires;
        // A null expiry deletes the old expiry instead of writing null: storing uid a, plan p,
        // expiry 5000 and then uid b, plan q, null leaves b and q with no expiry entry.
        if (expires != null) {
            mutablePrefs.set(expiresKey, expires);
        } else {
            mutablePrefs.remove(expiresKey);
        }
        return Unit.INSTANCE;
    }
}
