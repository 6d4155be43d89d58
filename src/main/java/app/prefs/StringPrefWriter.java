/*
 * Writes one string, fixed when the object is built, to the userId preference of the
 * MutablePreferences it runs against. create returns a fresh copy that holds the preferences in
 * L$0, and invoke performs the write immediately and returns Unit.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StringPrefWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Copied unchanged into each instance that create makes, so every run writes the same id.
     */
    public final String $value;
    public Object L$0;

    public StringPrefWriter(String value, Continuation continuation) {
        super(2, continuation);
        this.$value = value;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        StringPrefWriter stringPrefWriter = new StringPrefWriter(this.$value, continuation);
        stringPrefWriter.L$0 = obj;
        return stringPrefWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        StringPrefWriter stringPrefWriter = (StringPrefWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        stringPrefWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // Overwrites any userId already stored; only the value varies, and the key is always the
        // same.
        setPref$lambda$0.set(PrefKeys.userId, this.$value);
        return Unit.INSTANCE;
    }
}
