/*
 * Limits how often ads may be shown: canShowAd approves the first call and after that only calls
 * made once the interval has passed since the last approved one, storing each approved time in
 * lastShownTime; an interval of zero approves every call.
 */
package ads.time

import app.event.log.EventLog
import java.util.Calendar

class AdsTimeGate(
        private val logger: EventLog
) {

    private var intervalMs = 60 * 1000
    private var lastShownTime: Calendar? = null

    fun setIntervalSeconds(seconds: Int) {
        setIntervalMillis(1000 * seconds)
    }

    fun setIntervalMillis(millis: Int) {
        logger.log("AdsTime czas przerwy: $millis ms")
        intervalMs = millis
    }

    fun canShowAd(): Boolean {
        return if (intervalMs == 0) {
            logger.log("AdsTime: 0 - zawsze pokazuj")
            true
        } else {
            val now = Calendar.getInstance()
            val last = lastShownTime
            if (last != null) {
                val next = last.clone() as Calendar
                next.add(Calendar.MILLISECOND, intervalMs)
                // The check is strict: with 60000 ms and the last approval at 10:00:00.000, a call
                // at 10:01:00.000 is refused and one at 10:01:00.001 passes; refused calls leave
                // lastShownTime unchanged.
                if (now.after(next)) {
                    lastShownTime = now
                    logger.log("AdsTime: można pokazać")
                    true
                } else {
                    logger.log("AdsTime: nie można pokazać")
                    false
                }
            } else {
                lastShownTime = now
                logger.log("AdsTime: można pokazać")
                true
            }
        }
    }
}
