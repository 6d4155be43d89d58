package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

/**
 * Suspend block that takes the preferences object as its argument and passes only
 * reengagementAlarmAt to its remove. No other key is touched.
 */
public final class ClearReengagementAlarm extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;

    public ClearReengagementAlarm(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ClearReengagementAlarm clearReengagementAlarm = new ClearReengagementAlarm(2, completion);
        clearReengagementAlarm.prefs = value;
        return clearReengagementAlarm;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((ClearReengagementAlarm) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so remove is never reached after an error.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).remove(PrefKeys.reengagementAlarmAt);
        return Unit.INSTANCE;
    }
}
