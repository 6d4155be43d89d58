/*
 * Holds the resume state for a suspended LanguageDetector.detectLanguage call: the context and
 * language fields keep their values across the suspension, and invokeSuspend re-enters
 * detectLanguage passing this object.
 */
package app.prefs;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextEmitContinuation extends ContinuationImpl {
    public Context context;
    public Object language;
    public int label;
    public Object result;
    public final LanguageDetector this$0;

    public ContextEmitContinuation(LanguageDetector $this, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = $this;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.detectLanguage(null, this);
    }
}
