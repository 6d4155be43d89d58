package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores $timestamp under PrefKeys.lastAppOpen. It never suspends, so it always
 * completes in a single invokeSuspend call.
 */
public final class SyncTimestampWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $timestamp;
    public Object L$0;

    public SyncTimestampWriter(long timestamp, Continuation continuation) {
        super(2, continuation);
        this.$timestamp = timestamp;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Each run gets a fresh copy bound to the preferences being edited, so this instance can
        // be reused across edits.
        SyncTimestampWriter syncTimestampWriter = new SyncTimestampWriter(this.$timestamp, continuation);
        syncTimestampWriter.L$0 = obj;
        return syncTimestampWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the body at once on that copy and always returns Unit.
        SyncTimestampWriter syncTimestampWriter = (SyncTimestampWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        syncTimestampWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        setPref$lambda$0.set(PrefKeys.lastAppOpen, new Long(this.$timestamp));
        return Unit.INSTANCE;
    }
}
