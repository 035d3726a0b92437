/*
 * A task with no input or result, run through run.
 */
package app.rx.action;

public interface Action {
    void run();
}
