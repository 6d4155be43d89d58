package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes $openedAt to PrefKeys.lastInterstitial. It completes without suspending.
 */
public final class LastOpenWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $openedAt;
    public Object L$0;

    public LastOpenWriter(long openedAt, Continuation continuation) {
        super(2, continuation);
        this.$openedAt = openedAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Copies the captured value into a new instance bound to this edit's preferences, keeping
        // L$0 per edit.
        LastOpenWriter lastOpenWriter = new LastOpenWriter(this.$openedAt, continuation);
        lastOpenWriter.L$0 = obj;
        return lastOpenWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the new copy at once and returns Unit whatever the body yields.
        LastOpenWriter lastOpenWriter = (LastOpenWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lastOpenWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        setPref$lambda$0.set(PrefKeys.lastInterstitial, new Long(this.$openedAt));
        return Unit.INSTANCE;
    }
}
