/*
 * Holds the resume state for a suspended MappingCollector.emit call. On resumption, invokeSuspend
 * stores the result, sets the sign bit of label while keeping its lower bits, and calls emit again
 * with this object.
 */
package app.prefs;

import app.ads.MappingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MappingCollector this$0;

    public EmitContinuation(MappingCollector $this, Continuation continuation) {
        super(continuation);
        this.this$0 = $this;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
