package com.elvoro.streamview.component;

/**
 * Told which page a swipe moved to.
 */
public interface OnViewChangeListener {
    /**
     * page is the index of the page now shown.
     */
    public void OnViewChange(int page);
}
