package com.brimezo.meivliao.wdiget.wheelView;

/**
 * Told when the user starts and stops dragging a WheelView.
 */
public interface OnWheelScrollListener {
    /**
     * Sent at the first move of a touch, however small.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Sent on ACTION_UP or ACTION_CANCEL, only after a start was sent.
     */
    void onScrollingFinished(WheelView wheel);
}
