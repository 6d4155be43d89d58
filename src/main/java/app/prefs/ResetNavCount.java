/*
 * Edit block that sets the nav_count entry to zero, replacing whatever count was stored. create
 * binds a new block to the preferences it receives and invoke runs it at once.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class ResetNavCount extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    public ResetNavCount(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ResetNavCount resetNavCount = new ResetNavCount(2, completion);
        resetNavCount.prefs = value;
        return resetNavCount;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ResetNavCount) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // After this failure check, the count is written as a boxed Integer 0, matching the
        // Integer type NAV_COUNT reads from the same nav_count entry.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.navCount, new Integer(0));
        return Unit.INSTANCE;
    }
}
