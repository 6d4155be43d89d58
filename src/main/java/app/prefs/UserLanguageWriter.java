/*
 * Writes a language the user picked into preferences as one DataStore edit. DataStore calls invoke
 * with the preferences being edited. create clones this block with the same language and those
 * preferences in L$0, and invoke runs the clone's body once. The body sets both keys and returns
 * without suspending.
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
 * Edit block that stores the language's enum name and marks it as user-chosen. LanguageWriter
 * writes the same key but leaves the flag alone.
 */
public final class UserLanguageWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Language $language;
    /**
     * Set once in the constructor and carried into each clone, so every edit from this instance
     * stores the same language.
     */
    public Object L$0;

    public UserLanguageWriter(Language language, Continuation continuation) {
        super(2, continuation);
        this.$language = language;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A per-edit copy keeps the captured language and that edit's preferences.
        UserLanguageWriter userLanguageWriter = new UserLanguageWriter(this.$language, continuation);
        userLanguageWriter.L$0 = obj;
        return userLanguageWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the copy synchronously and returns Unit.
        UserLanguageWriter userLanguageWriter = (UserLanguageWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        userLanguageWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure does nothing here, since invoke resumes with Unit rather than a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        // Stored by name(), the form that Language.valueOf reads back in AppSettingsLoader.
        setPref$lambda$0.set(PrefKeys.language, this.$language.name());
        // This flag is set in the same edit as the language, so both keys are written together.
        setPref$lambda$0.set(PrefKeys.languageUserSet, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
