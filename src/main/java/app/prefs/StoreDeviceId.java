/*
 * Edit block that writes a given device id string into the device_id preference, replacing any
 * earlier value. The id is fixed at construction; create copies it into a new block bound to the
 * preferences it receives, and invoke builds and runs that block at once.
 */
package app.prefs;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

public final class StoreDeviceId extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object prefs;
    /**
     * Final and copied by create, so every block derived from one instance writes the same id.
     */
    public final String deviceId;

    public StoreDeviceId(String deviceId, Continuation completion) {
        super(2, completion);
        this.deviceId = deviceId;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StoreDeviceId storeDeviceId = new StoreDeviceId(this.deviceId, completion);
        storeDeviceId.prefs = value;
        return storeDeviceId;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((StoreDeviceId) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.deviceId, this.deviceId);
        return Unit.INSTANCE;
    }
}
