/*
 * Resuming saves the incoming value, flags label and calls getPendingRequest again with this
 * object as its continuation.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SettingsRepository.getPendingRequest.
public final class PendingRequestContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final SettingsRepository this$0;

    public PendingRequestContinuation(SettingsRepository settingsRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The String argument is passed as null on this call; L$0 is the String field this object
        // carries.
        return this.this$0.getPendingRequest(null, this);
    }
}
