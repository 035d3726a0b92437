/*
 * Checks ObserverFactory's merge, which sends each side's values to its own emitter in call order,
 * and mapped, which converts a value before passing it on. Also checks that ActionObserver runs
 * its callback on every run.
 */
package app.rx

import app.rx.action.ActionObserver
import app.rx.emitter.Emitter
import app.rx.observer.ObserverFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class ObserversTest {

    @Test
    fun mergeRoutesEachSideToItsOwnEmitterAndMappedConvertsFirst() {
        val firsts = mutableListOf<Int>()
        val seconds = mutableListOf<String>()
        val merged = ObserverFactory.merge(Emitter<Int> { firsts.add(it) }, Emitter<String> { seconds.add(it) })
        merged.onFirst(1)
        merged.onSecond("failed")
        merged.onFirst(2)
        assertEquals(listOf(1, 2), firsts)
        assertEquals(listOf("failed"), seconds)

        // "four" is mapped to its length, 4, before it reaches the emitter.
        ObserverFactory.mapped(Emitter<Int> { firsts.add(it) }) { text: String -> text.length }.consume("four")
        assertEquals(listOf(1, 2, 4), firsts)
    }

    @Test
    fun anActionObserverCompletesItsCallbackOnEveryRun() {
        var completed = 0
        val observer = ActionObserver { completed++ }
        observer.run()
        observer.run()
        assertEquals(2, completed)
    }
}
