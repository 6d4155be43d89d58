/*
 * Records when an interstitial was last shown, as one DataStore edit block. DataStore passes the
 * preferences under edit to invoke. create clones the block with the same time and those
 * preferences in L$0, and invoke runs the clone's body once. The body sets one key and returns, so
 * nothing is left pending after invoke.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes $shownAt to PrefKeys.lastInterstitial. It completes without suspending.
 */
public final class LastInterstitialWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed in the constructor and carried into every clone, so each edit made with this instance
     * writes the same value.
     */
    public final long $shownAt;
    /**
     * Empty on the caller's instance; a copy from create holds the preferences of its own edit.
     */
    public Object L$0;

    public LastInterstitialWriter(long shownAt, Continuation continuation) {
        super(2, continuation);
        this.$shownAt = shownAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // Copies the captured value into a new instance bound to this edit's preferences, keeping
        // L$0 per edit.
        LastInterstitialWriter lastInterstitialWriter = new LastInterstitialWriter(this.$shownAt, continuation);
        lastInterstitialWriter.L$0 = obj;
        return lastInterstitialWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the new copy at once and returns Unit whatever the body yields.
        LastInterstitialWriter lastInterstitialWriter = (LastInterstitialWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        lastInterstitialWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The value passed in from invoke is Unit, so this never finds a failure to rethrow.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // The long is boxed to match the generic value type of set.
        setPref$lambda$0.set(PrefKeys.lastInterstitial, new Long(this.$shownAt));
        return Unit.INSTANCE;
    }
}
