/*
 * Keeps the paused state of SettingsRepository.getAdPacing: the owning repository, the resume step
 * in label and the last value handed back. When awaited work completes, invokeSuspend records the
 * value and calls getAdPacing again with this object.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for SettingsRepository.getAdPacing.
public final class AdPacingContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SettingsRepository this$0;

    public AdPacingContinuation(SettingsRepository settingsRepository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resume, so getAdPacing reuses this object and continues at label
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        // Returns either getAdPacing's final value or the suspension marker if it pauses again.
        return this.this$0.getAdPacing(this);
    }
}
