/*
 * Adapts one of three state-handler functions into a LiveData Observer. The type tag depends only
 * on which public constructor was used, and every branch of onChanged, equals, getFunctionDelegate
 * and hashCode does the same thing with function, so the tag never changes behaviour. Implementing
 * FunctionAdapter with equals and hashCode taken from the wrapped function makes a new wrapper
 * around the same handler equal to an earlier one.
 */
package app.callbacks

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver private constructor(private val type: Int, private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    /**
     * The unchecked cast compiles because each handler implements Function1; generics are erased,
     * so a value of the wrong type fails only inside the handler.
     */
    constructor(function: app.callbacks.LoginStateHandler) : this(0, function as Function1<Any?, Unit>)
    constructor(function: app.callbacks.SessionStateHandler) : this(1, function as Function1<Any?, Unit>)
    constructor(function: app.callbacks.SplashStateHandler) : this(2, function as Function1<Any?, Unit>)

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        when (type) {
            0 -> {
                var matches = false
                // True for any Observer that is also a FunctionAdapter whose delegate equals this
                // function, whatever its type tag.
                if (other is Observer<*> && other is FunctionAdapter) {
                    val functionDelegate: Function<*> = other.functionDelegate
                    matches = function == functionDelegate
                }
                return matches
            }
            1 -> {
                var matches = false
                if (other is Observer<*> && other is FunctionAdapter) {
                    val functionDelegate: Function<*> = other.functionDelegate
                    matches = function == functionDelegate
                }
                return matches
            }
            else -> {
                var matches = false
                if (other is Observer<*> && other is FunctionAdapter) {
                    val functionDelegate: Function<*> = other.functionDelegate
                    matches = function == functionDelegate
                }
                return matches
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> =
        when (type) {
            0 -> function
            1 -> function
            else -> function
        }

    /**
     * Hashes only the wrapped function, matching equals.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> function.hashCode()
            1 -> function.hashCode()
            else -> function.hashCode()
        }
    }
}
