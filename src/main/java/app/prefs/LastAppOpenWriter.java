/*
 * Packages one DataStore write of a last-app-open time as an edit block. DataStore calls invoke
 * with the MutablePreferences under edit. create builds a copy carrying the same timestamp with
 * those preferences in L$0, and invoke then drives that copy's invokeSuspend once. The body sets a
 * single key and returns.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores $openedAt under PrefKeys.lastAppOpen. It never suspends, so it always
 * completes in a single invokeSuspend call.
 */
public final class LastAppOpenWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction and copied into every clone, so reusing one instance writes the same
     * time on every edit.
     */
    public final long $openedAt;
    /**
     * Null on the instance the caller builds; only copies from create hold the edit's preferences
     * here.
     */
    public Object L$0;

    public LastAppOpenWriter(long openedAt, Continuation continuation) {
        super(2, continuation);
        this.$openedAt = openedAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Each run gets a fresh copy bound to the preferences being edited, so this instance can
        // be reused across edits.
        LastAppOpenWriter lastAppOpenWriter = new LastAppOpenWriter(this.$openedAt, continuation);
        lastAppOpenWriter.L$0 = obj;
        return lastAppOpenWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the body at once on that copy and always returns Unit.
        LastAppOpenWriter lastAppOpenWriter = (LastAppOpenWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lastAppOpenWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke resumes with Unit rather than a failure, so this check passes.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // new Long boxes the primitive timestamp for the generic set call.
        setPref$lambda$0.set(PrefKeys.lastAppOpen, new Long(this.$openedAt));
        return Unit.INSTANCE;
    }
}
