/*
 * Checks AdsMode.fromLabel: labels match regardless of case, "false" gives OFF, and an unknown or
 * null label gives NONE.
 */
package app.ads.mode

import org.junit.Assert.assertEquals
import org.junit.Test

class AdsModeTest {

    @Test
    fun labelsMatchWithoutCaseAndAnythingElseIsNone() {
        assertEquals(AdsMode.BOTH, AdsMode.fromLabel("Przed_I_Po"))
        assertEquals(AdsMode.OFF, AdsMode.fromLabel("false"))
        assertEquals(AdsMode.NONE, AdsMode.fromLabel("after"))
        assertEquals(AdsMode.NONE, AdsMode.fromLabel(null))
    }
}
