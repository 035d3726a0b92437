/*
 * Checks that select on a StateMachineViewModel delivers, in dispatch order, each value its
 * selector derives from the reduced state, and drops nulls and values equal to the last one it
 * delivered.
 */
package app.viewmodel

import android.app.Application
import android.os.Looper
import app.base.scheduler.AppSchedulerProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateMachineViewModelTest {

    /** Adds each event to the state. */
    private class Sum : StateMachineViewModel<Int, Int>(0, AppSchedulerProvider()) {
        override fun reduce(state: Int, event: Int) = state + event
    }

    @Test
    fun selectDeliversEachNewNonNullValueInDispatchOrder() {
        val machine = Sum()
        val odd = machine.select { if (it % 2 == 1) it else null }
        val tens = machine.select { it / 10 }
        val seen = mutableListOf<Int?>()
        val tensSeen = mutableListOf<Int?>()
        odd.observeForever { seen.add(it) }
        tens.observeForever { tensSeen.add(it) }

        listOf(1, 2, 2, 6, 0, 3).forEach { machine.dispatch(it) }
        // Runs the main looper's pending work so that deliveries posted there arrive before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // states 0, 1, 3, 5, 11, 11, 14: the even ones are dropped, the repeated 11 is not selected again
        assertEquals(listOf(1, 3, 5, 11), seen)
        // Dividing the states by 10 gives 0, 0, 0, 0, 1, 1, 1, which collapse to 0 and then 1.
        assertEquals(listOf(0, 1), tensSeen)
    }
}
