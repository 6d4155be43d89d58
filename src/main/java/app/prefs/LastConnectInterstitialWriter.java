/*
 * Records when a connect interstitial was shown, as one DataStore edit block. DataStore hands the
 * preferences under edit to invoke. create clones the block with the same time and binds those
 * preferences in L$0, and invoke runs the clone's body once. The body writes one key, so the edit
 * has finished when invoke returns.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores $shownAt under PrefKeys.lastConnectInterstitial. It never suspends and
 * completes in one call.
 */
public final class LastConnectInterstitialWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once by the constructor and passed to every clone, so each edit from this instance
     * writes the same value.
     */
    public final long $shownAt;
    /**
     * Stays null on the caller's instance and is filled only on clones made by create.
     */
    public Object L$0;

    public LastConnectInterstitialWriter(long shownAt, Continuation continuation) {
        super(2, continuation);
        this.$shownAt = shownAt;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A fresh copy carries the captured shownAt and the preferences being edited, so separate
        // edits never share L$0.
        LastConnectInterstitialWriter writer = new LastConnectInterstitialWriter(this.$shownAt, continuation);
        writer.L$0 = obj;
        return writer;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Executes the copy immediately. The caller always gets Unit back.
        LastConnectInterstitialWriter writer = (LastConnectInterstitialWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value from invoke is Unit and never a failure, so nothing is thrown here.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // The primitive time is boxed into a Long so it can go through the generic set.
        setPref$lambda$0.set(PrefKeys.lastConnectInterstitial, new Long(this.$shownAt));
        return Unit.INSTANCE;
    }
}
