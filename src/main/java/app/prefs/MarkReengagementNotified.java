/*
 * Deletes the reengagement_notified_for_session entry from the preferences handed to the block,
 * leaving no value under that key in the edited preferences. create binds a new block to those
 * preferences, and invoke runs it straight away with Unit as the resume value.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

/**
 * Suspend block that passes reengagementNotifiedForSession to the preferences object's remove.
 * StoreReengagementSession writes a session value under the same key.
 */
public final class MarkReengagementNotified extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it to MutablePreferences, so any other object fails
     * the cast.
     */
    public Object prefs;

    public MarkReengagementNotified(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MarkReengagementNotified markReengagementNotified = new MarkReengagementNotified(2, completion);
        markReengagementNotified.prefs = value;
        return markReengagementNotified;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((MarkReengagementNotified) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure resume result is thrown here, before the key is touched.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).remove(PrefKeys.reengagementNotifiedForSession);
        return Unit.INSTANCE;
    }
}
