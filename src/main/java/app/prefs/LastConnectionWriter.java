/*
 * Stores the time of the last successful connection as one DataStore edit block. DataStore calls
 * invoke with the preferences being edited. create makes a copy holding the same time with those
 * preferences in L$0, and invoke then runs that copy's invokeSuspend a single time. Setting the
 * one key is the whole body.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes $connectedAt to PrefKeys.lastSuccessfulConnectionAt. It completes without
 * suspending.
 */
public final class LastConnectionWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and copied into each clone, so a reused instance always writes this
     * same time.
     */
    public final long $connectedAt;
    /**
     * Null until create assigns the edit's preferences on a fresh copy.
     */
    public Object L$0;

    public LastConnectionWriter(long connectedAt, Continuation continuation) {
        super(2, continuation);
        this.$connectedAt = connectedAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A new instance per edit holds the captured value and that edit's preferences in L$0.
        LastConnectionWriter lastConnectionWriter = new LastConnectionWriter(this.$connectedAt, continuation);
        lastConnectionWriter.L$0 = obj;
        return lastConnectionWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Executes the copy synchronously. The result is always Unit.
        LastConnectionWriter lastConnectionWriter = (LastConnectionWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lastConnectionWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke passes Unit, not a failure result, so the check does nothing here.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // new Long boxes the timestamp because set takes the value as an object.
        setPref$lambda$0.set(PrefKeys.lastSuccessfulConnectionAt, new Long(this.$connectedAt));
        return Unit.INSTANCE;
    }
}
