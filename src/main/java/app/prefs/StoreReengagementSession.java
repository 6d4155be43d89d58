/*
 * Edit block that writes a session number, boxed as a Long, under
 * reengagement_notified_for_session, overwriting any earlier one; MarkReengagementNotified later
 * removes that key. The number is fixed when the block is built, and create passes it on to the
 * copy bound to the preferences.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class StoreReengagementSession extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * A primitive long, so the value written is never null; create hands it unchanged to each new
     * block.
     */
    public final long session;

    public StoreReengagementSession(long session, Continuation completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StoreReengagementSession storeReengagementSession = new StoreReengagementSession(this.session, completion);
        storeReengagementSession.prefs = value;
        return storeReengagementSession;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((StoreReengagementSession) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.reengagementNotifiedForSession, new Long(this.session));
        return Unit.INSTANCE;
    }
}
