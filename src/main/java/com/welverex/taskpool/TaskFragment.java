package com.welverex.taskpool;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Task container for executing multiple async tasks, attached to an activity.
 * Is attached to activities for monitoring multiple async tasks. Holds on to tasks
 * which weren't finished by the moment an activity gets destroyed temporarily (e.g.
 * during orientation changes). Takes care of task finished/tasks finished events,
 * so activities can be always up-to-date.
 */
public class TaskFragment extends Fragment {

    public static String POOL_TAG = "async_task_pool";

    /**
     * Maps each executed task to whether it is still running; entries are set to false but never
     * removed.
     */
    private HashMap<Task, Boolean> runningTasks = new HashMap<Task, Boolean>();
    private LinkedList<Task> pendingTasks = new LinkedList<Task>();
    private TaskListener listener = null;

    /**
     * Checks whether there are tasks still running in the queue.
     * @return True if at least one task is running, false otherwise.
     */
    public Boolean hasRunningTasks() {
        // True while at least one task is flagged as running.
        return runningTasks.containsValue(true);
    }

    /**
     * Called when a task finishes running.
     * @param task The task which was recently executed.
     */
    public void onTaskDone(Task task) {
        runningTasks.put(task, false);
        if (listener != null) {
            // The listener gets onTasksFinished only when this was the last running task; with no
            // listener the event is dropped.
            if (runningTasks.containsValue(true)) {
                listener.onTaskFinished(task.getId());
            } else {
                listener.onTasksFinished(task.getId());
            }
        }
    }

    /**
     * Inserts and instantly executes a task by adding it to a hashmap.
     * @param task The task to execute.
     * @param queued Whether the task has to wait for an attached listener before it runs.
     */
    public void execute(Task task, boolean queued) {
        // Null tasks are ignored; queued tasks wait in pendingTasks until an activity attaches.
        if (task == null || (queued && listener == null)) {
            if (task != null) {
                pendingTasks.add(task);
            }
        } else {
            runningTasks.put(task, true);
            // Attached before run so the task can report back through onTaskDone.
            task.attach(TaskFragment.this);
            task.run();
        }
    }

    /**
     * Executes all tasks that have been put on a "pending" list before attachment to an activity.
     */
    private void runPendingTasks() {
        for (Task task : pendingTasks) {
            runningTasks.put(task, true);
            task.attach(TaskFragment.this);
            task.run();
        }
        pendingTasks.clear();
    }

    /**
     * Called when the fragment is attached to an activity. Stores a reference to the
     * attached activity, so that it can communicate progress. 
     * @param activity The activity the fragment is attached to.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement TaskListener, otherwise this cast throws.
        listener = (TaskListener) activity;

        if (!pendingTasks.isEmpty()) { 
            runPendingTasks(); 
        }
    }

    /**
     * Instantiates the items that the fragment holds on to when the activity gets destroyed.
     * @param savedInstanceState The object containing the activity's previous state (could be null).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment and its task maps alive across activity recreation, e.g. on
        // rotation.
        setRetainInstance(true);

    }

    /**
     * Called when the fragment is detached from an activity. Deletes the reference
     * to the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    

}
