/*
 * Writes two values fixed at construction, a long to reengagementAlarmAt and an int to
 * reengagementMessageVariant, into the MutablePreferences it runs against. create builds a copy
 * bound to the given continuation with the preferences in L$0. invoke then runs invokeSuspend
 * directly, so both writes land in the same edit.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LongAndIntWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $messageVariant;
    public final long $reengagementAlarmAt;
    /**
     * Set only by create; invokeSuspend calls set on it, so running an instance that create did
     * not produce would fail on a null receiver.
     */
    public Object L$0;

    public LongAndIntWriter(long reengagementAlarmAt, int messageVariant, Continuation continuation) {
        super(2, continuation);
        this.$reengagementAlarmAt = reengagementAlarmAt;
        this.$messageVariant = messageVariant;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        LongAndIntWriter longAndIntWriter = new LongAndIntWriter(this.$reengagementAlarmAt, this.$messageVariant, continuation);
        longAndIntWriter.L$0 = obj;
        return longAndIntWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        LongAndIntWriter longAndIntWriter = (LongAndIntWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        longAndIntWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // Both values are boxed because set takes object values; the alarm time is written first
        // and the variant second, within one edit.
        setPref$lambda$0.set(PrefKeys.reengagementAlarmAt, new Long(this.$reengagementAlarmAt));
        setPref$lambda$0.set(PrefKeys.reengagementMessageVariant, new Integer(this.$messageVariant));
        return Unit.INSTANCE;
    }
}
