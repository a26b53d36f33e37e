/*
 * Runs database update tasks strictly one after another through a single shared instance. enqueue
 * adds an entry and starts a DatabaseUpdateTask only when the list was empty; otherwise the entry
 * waits. Each run, whether finished or cancelled, calls onTaskFinished, which drops the head entry
 * and starts the task of the next one. The head of the list is the entry whose task is running, so
 * it must stay there until that run reports back.
 */
package com.welverex.Providers;

import android.content.Context;

import com.welverex.Providers.tasks.DatabaseUpdateTask;
import com.welverex.Providers.tasks.TaskCallback;

import java.util.ArrayList;

public class UpdateQueue implements UpdateListener
{
    private static UpdateQueue instance;

    /**
     * Replaced each time a new run starts, so cancelCurrent only reaches the latest one.
     */
    private DatabaseUpdateTask currentTask;    // current running task
    private ArrayList<QueuedTask> queue;
    private Context context;

    private UpdateQueue(Context context)
    {
        this.context = context;
        queue = new ArrayList<>();
    }

    /**
     * The context given on the first call is kept for every later call; contexts passed afterwards
     * are ignored.
     */
    public static UpdateQueue getInstance(Context context)
    {
        if(instance == null)
            instance = new UpdateQueue(context);
        return instance;
    }

    public void cancelCurrent()
    {
        if(currentTask != null)
            currentTask.cancel(true);
    }

    public void enqueue(TaskCallback task)
    {
        // An empty list means nothing is running, so this entry starts at once; a non-empty list
        // means a run is active and will start the next entry when it ends.
        if(queue.isEmpty())
        {
            queue.add(new QueuedTask(this, task));
            currentTask = new DatabaseUpdateTask(context, task, this);
            currentTask.execute();
        }
        else queue.add(new QueuedTask(this, task));
    }

    @Override
    public void onQueueEmpty()
    {
    }

    @Override
    public void onTaskFinished()
    {
        // Removes the entry of the run that just ended, relying on enqueue and this method keeping
        // that entry at index 0.
        queue.remove(0);
        if(!queue.isEmpty())
        {
            currentTask = new DatabaseUpdateTask(context, queue.get(0).getTask(), this);
            currentTask.execute();
        }
    }
}
