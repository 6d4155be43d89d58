/*
 * Writes a single boolean, fixed when the object is built, to the vpnSessionActive preference of
 * the MutablePreferences passed in. create copies the flag into a new instance that keeps the
 * preferences in L$0, and invoke runs the write at once and returns Unit.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanPrefWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This value is written on every run and is carried unchanged into each copy that create
     * makes.
     */
    public final boolean $enabled;
    public Object L$0;

    public BooleanPrefWriter(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.$enabled = enabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        BooleanPrefWriter booleanPrefWriter = new BooleanPrefWriter(this.$enabled, continuation);
        booleanPrefWriter.L$0 = obj;
        return booleanPrefWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        BooleanPrefWriter booleanPrefWriter = (BooleanPrefWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        booleanPrefWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // Boxed to Boolean because the preferences set call takes an object value.
        Boolean enabled = this.$enabled;
        setPref$lambda$0.set(PrefKeys.vpnSessionActive, enabled);
        return Unit.INSTANCE;
    }
}
