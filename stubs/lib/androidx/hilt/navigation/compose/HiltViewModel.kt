// Stand-in for androidx.hilt:hilt-navigation-compose's hiltViewModel(): the real one reaches the activity's
// Hilt-generated component, which no annotation processing builds here. It creates the view model in the given
// owner through the hosting activity's default factory (the app component's view-model factory).
package androidx.hilt.navigation.compose

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
inline fun <reified VM : ViewModel> hiltViewModel(
    viewModelStoreOwner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current),
    key: String? = null
): VM = viewModel(viewModelStoreOwner, key, factory = hostFactory(LocalContext.current))

fun hostFactory(context: Context): androidx.lifecycle.ViewModelProvider.Factory {
    var c = context
    while (c !is HasDefaultViewModelProviderFactory) c = (c as ContextWrapper).baseContext
    return c.defaultViewModelProviderFactory
}
