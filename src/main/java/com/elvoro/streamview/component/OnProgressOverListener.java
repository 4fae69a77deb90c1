/*
 * Callback fired after a view's first rendered frame, receiving that view's position.
 */
package com.elvoro.streamview.component;

public interface OnProgressOverListener {
	void onProgressOver(int index);
}
