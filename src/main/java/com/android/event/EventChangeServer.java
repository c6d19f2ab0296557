package com.android.event;

/**
 * Posted when the user asked for another server.
 */
public class EventChangeServer {
}
