package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import app.model.Language;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that writes the enum name of $theme to PrefKeys.language. Unlike ThemeNameWriter, it
 * does not set languageUserSet.
 */
public final class ThemeNameSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Language $theme;
    public Object L$0;

    public ThemeNameSaver(Language theme, Continuation continuation) {
        super(2, continuation);
        this.$theme = theme;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A per-edit copy keeps the captured value and the preferences being edited.
        ThemeNameSaver themeNameSaver = new ThemeNameSaver(this.$theme, continuation);
        themeNameSaver.L$0 = obj;
        return themeNameSaver;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Runs the copy immediately and always returns Unit.
        ThemeNameSaver themeNameSaver = (ThemeNameSaver) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        themeNameSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        setPref$lambda$0.set(PrefKeys.language, this.$theme.name());
        return Unit.INSTANCE;
    }
}
