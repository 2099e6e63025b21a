/*
 * A screen state: loading, success with data, or an error with a message and code.
 */
package net.obtefen.tv.interfaces

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String, val code: Int) : UiState<Nothing>()
}
