/*
 * Decides on each call whether an ad may be shown by stepping through a pattern string one
 * character per call and wrapping at its end. Only a '1' at the current position allows an ad.
 * Each decision is written to the event log.
 */
package ads.time;

import app.event.log.EventLog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("unused, FieldCanBeLocal")
public final class AdsPatternCounter {

    private final EventLog logger;
    private String pattern;
    private AtomicInteger counter;


    public AdsPatternCounter(EventLog logger) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.logger = logger;
        // The default pattern alternates allow and skip, starting with allow.
        pattern = "101010";
        counter = new AtomicInteger(0);
    }

    public final void setPattern(String newPattern) {
        Intrinsics.checkNotNullParameter(newPattern, "newPattern");
        pattern = newPattern;
    }

    public final void reset() {
        // The next shouldShowAd call reads position 0 again, whatever pattern is set.
        counter.set(0);
    }

    public final boolean shouldShowAd() {
        // The position is the running call count modulo the pattern length. With the six-character
        // default, count 6 maps back to position 0. An empty pattern makes the modulo throw
        // ArithmeticException.
        int position = counter.getAndIncrement() % pattern.length();
        boolean result = '1' == pattern.charAt(position);
        logger.log("AdsPattern: " + pattern + ", aktualna pozycja: " + position + ", - można pokazać:" + (result ? "tak" : "nie"));
        return result;
    }
}
