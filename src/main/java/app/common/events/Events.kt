/*
 * Signals an event by setting Unit; like setValue, it must run on the main thread.
 */
package app.common.events

import androidx.lifecycle.MutableLiveData

fun MutableLiveData<Unit>.post() {
    value = Unit
}
