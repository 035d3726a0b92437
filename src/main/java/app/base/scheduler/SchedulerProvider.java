/*
 * Abstraction for the scheduler on which view-model results are observed.
 */
package app.base.scheduler;

import io.reactivex.rxjava3.core.Scheduler;

@SuppressWarnings("unused")
public interface SchedulerProvider {
    Scheduler getMainScheduler();
}
