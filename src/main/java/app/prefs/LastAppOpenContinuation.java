/*
 * Keeps the paused state of SettingsRepository.getLastAppOpen: the repository it belongs to, the
 * step to resume at in label, and the value last handed back. When the awaited work completes,
 * invokeSuspend stores that value and re-enters getLastAppOpen with this same object.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SettingsRepository.getLastAppOpen.
public final class LastAppOpenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SettingsRepository this$0;

    public LastAppOpenContinuation(SettingsRepository settingsRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so getLastAppOpen reuses this object and continues at
        // label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        // The return value is getLastAppOpen's final result, or the suspension marker if it pauses
        // again.
        return this.this$0.getLastAppOpen(this);
    }
}
