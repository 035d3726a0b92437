package com.fenneza.eltevel.exit

import androidx.lifecycle.ViewModel

/**
 * Counts the main screen's back presses, which decide the exit panel shown.
 */
class ExitViewModel : ViewModel() {

    class ExitCounter {
        private var count = 0

        fun increment() {
            count++
        }

        fun count() = count
    }

    private val counter = ExitCounter()

    fun exitCounter() = counter
}
