/*
 * Pairs a queued callback with the UpdateQueue that holds it; the queue reads getTask when it
 * starts that entry's update.
 */
package com.welverex.Providers;

import com.welverex.Providers.tasks.TaskCallback;

class QueuedTask
{
    final UpdateQueue owner;
    private TaskCallback task;

    public QueuedTask(UpdateQueue queue, TaskCallback task)
    {
        owner = queue;
        this.task = task;
    }

    public TaskCallback getTask()
    {
        return task;
    }
}
