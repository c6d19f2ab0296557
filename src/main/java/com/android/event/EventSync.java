package com.android.event;

/**
 * Posted when a request to the app's server has ended.
 */
public class EventSync {
}
