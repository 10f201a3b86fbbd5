package org.zenmetix.activity;

/**
 * Implemented by an activity that can launch a user-driven location set activity.
 */
public interface ManualLocationSetting {
    /**
     * Starts the screen where the user sets a location by hand.
     */
    void launchManualLocationSetter();
}
