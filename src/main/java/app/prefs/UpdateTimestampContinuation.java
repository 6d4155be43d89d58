/*
 * On resume the incoming value is stored, label gets its sign bit, and updateTimestamp is called
 * again with this object as its continuation.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SettingsRepository.updateTimestamp.
public final class UpdateTimestampContinuation extends ContinuationImpl {
    /**
     * L$0 is a second SettingsRepository slot, separate from this$0, that the re-entered method
     * can fill.
     */
    public SettingsRepository L$0;
    public Object result;
    public int label;
    public final SettingsRepository this$0;

    public UpdateTimestampContinuation(SettingsRepository settingsRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.updateTimestamp(this);
    }
}
