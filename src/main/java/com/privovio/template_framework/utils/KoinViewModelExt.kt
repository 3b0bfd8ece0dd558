/*
 * Gets a view model from Koin inside composition, scoped to the current ViewModelStoreOwner, either
 * by its class or by its reified type with definition parameters.
 */
package com.privovio.template_framework.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.compose.currentKoinScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.viewmodel.resolveViewModel

/**
 * The class-based form calls Koin's internal resolveViewModel directly, which is why it needs the
 * KoinInternalApi opt-in.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun <T : ViewModel> getKoinViewModel(clazz: Class<T>): T {
    // Throws IllegalStateException when the composition has no ViewModelStoreOwner, instead of
    // resolving against nothing.
    val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner in composition" }
    val scope = currentKoinScope()
    // Keyed on the class and the owner, so recompositions reuse the instance already resolved; a
    // different class or owner resolves again from that owner's store.
    return remember(clazz, owner) {
        // An owner without a default factory contributes empty creation extras.
        val extras = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        resolveViewModel(clazz.kotlin, owner.viewModelStore, extras = extras, scope = scope)
    }
}

@Composable
inline fun <reified T : ViewModel> getKoinViewModel(noinline parameters: ParametersDefinition? = null): T =
    koinViewModel(parameters = parameters)
