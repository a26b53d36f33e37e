package com.welverex.taskpool;

/**
 * Defines the interface of the task monitoring.
 */
public interface TaskListener { 
    
    /**
     * Called when one of the tasks submitted to the task container finishes.
     * @param taskId The id of the finished task.
     */
    void onTaskFinished(int taskId);
    
    /**
     * Called when all tasks submitted to the task container are finished.
     * @param taskId The id of the last finished task.
     */
    void onTasksFinished(int taskId);
}
