/*
 * A callback that takes one value; because it is a fun interface, Kotlin lambdas convert to it.
 */
package com.support.actions.callbacks

fun interface ActionListener<T> {
    fun onAction(value: T)
}
