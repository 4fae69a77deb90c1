package com.elvoro.streamview.component;

/**
 * Single callback carrying an int change value.
 */
public interface OnViewChangeListener {
    /**
     * change is passed through as given by the caller.
     */
    public void OnViewChange(int change);
}
