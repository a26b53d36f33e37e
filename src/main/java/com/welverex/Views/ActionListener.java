/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.welverex.Views;

public interface ActionListener {
	void 			onAction();
}
