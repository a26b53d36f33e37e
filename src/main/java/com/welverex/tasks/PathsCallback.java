/*
 * Receives the list of file paths after a writing task finishes.
 */
package com.welverex.tasks;

import java.util.List;

public interface PathsCallback {
	public void onPathsReady(List<String> paths);
}
