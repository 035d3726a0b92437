/*
 * Checks the two ad gates on their own: the pattern counter walks a pattern of 0s and 1s, and the
 * time gate lets one ad through per interval.
 */
package ads.time

import app.event.log.EventLog
import org.junit.Assert.assertEquals
import org.junit.Test

class AdsGatesTest {

    @Test
    fun thePatternCounterWalksThePatternAndKeepsItsPlaceAcrossANewPattern() {
        val counter = AdsPatternCounter(EventLog("test"))
        // With no pattern set, the counter alternates, starting with true.
        assertEquals(listOf(true, false, true, false, true, false, true), List(7) { counter.shouldShowAd() })
        counter.setPattern("011")
        // the eighth call is position 7 % 3 = 1
        assertEquals(listOf(true, true, false), List(3) { counter.shouldShowAd() })
        // reset goes back to the pattern's start, which for "011" is a 0.
        counter.reset()
        assertEquals(false, counter.shouldShowAd())
    }

    @Test
    fun theTimeGateAllowsOnlyOncePerInterval() {
        val gate = AdsTimeGate(EventLog("test"))
        assertEquals(listOf(true, false), List(2) { gate.canShowAd() })
        gate.setIntervalMillis(0)
        assertEquals(listOf(true, true), List(2) { gate.canShowAd() })
        gate.setIntervalMillis(1)
        Thread.sleep(5)
        assertEquals(true, gate.canShowAd())
    }
}
