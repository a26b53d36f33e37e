package com.welverex.taskpool;

/**
 * Defines an asynchronous task for the task container to keep track of.
 */
public interface Task {

    /**
     * Does the attachment to the task container.
     */
    void attach(TaskFragment taskFragment);
    
    /**
     * Runs the execution of the asynchronous task.
     */
    void run();
    
    /**
     * Retrieves a unique identifier to the asynchronous task.
     * @return The id of the task.
     */
    int getId();
}
