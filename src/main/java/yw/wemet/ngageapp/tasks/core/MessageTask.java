/*
 * A single method, run, holds the whole of a task's work.
 */
package yw.wemet.ngageapp.tasks.core;

/**
 * A unit of background work (a request, a sync, handling one received message) run through
 * run(), e.g. by {@link yw.wemet.ngageapp.tasks.TaskExecutor}.
 */
public interface MessageTask {
    void run();
}
