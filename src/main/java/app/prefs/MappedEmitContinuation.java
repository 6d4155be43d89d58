/*
 * Holds the resume state for a suspended MappedFlowCollector.emit call: invokeSuspend saves the
 * incoming result, sets the sign bit of label, and re-enters emit with a null value and this
 * continuation.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MappedEmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final MappedFlowCollector this$1;

    public MappedEmitContinuation(MappedFlowCollector $this, Continuation continuation) {
        super(continuation);
        this.this$1 = $this;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$1.emit(null, this);
    }
}
