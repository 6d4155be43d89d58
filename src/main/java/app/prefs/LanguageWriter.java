/*
 * Writes a language into preferences as one DataStore edit block. DataStore calls invoke with the
 * preferences under edit. invoke has create build a copy that carries the same language and holds
 * those preferences, then runs that copy's body once. The body sets one key and returns without
 * suspending, so the write is done when invoke returns.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import app.model.Language;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes the enum name of $language to PrefKeys.language. Unlike UserLanguageWriter, it
 * does not set languageUserSet.
 */
public final class LanguageWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Language $language;
    /**
     * Holds the MutablePreferences of the current edit. It is null on the instance the caller
     * builds and is set only on copies made by create.
     */
    public Object L$0;

    public LanguageWriter(Language language, Continuation continuation) {
        super(2, continuation);
        this.$language = language;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A per-edit copy keeps the captured value and the preferences being edited.
        LanguageWriter languageWriter = new LanguageWriter(this.$language, continuation);
        languageWriter.L$0 = obj;
        return languageWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the copy immediately and always returns Unit.
        LanguageWriter languageWriter = (LanguageWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        languageWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke resumes with Unit, which is not a failure result, so this check passes.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // Only the language key changes; every other key in the edit keeps its value.
        setPref$lambda$0.set(PrefKeys.language, this.$language.name());
        return Unit.INSTANCE;
    }
}
