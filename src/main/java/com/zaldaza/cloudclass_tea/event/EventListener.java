/*
 * Callback that EventBus calls on the main thread for each matching post.
 */
package com.zaldaza.cloudclass_tea.event;

/**
 * Receives the events it was registered for on EventBus. event is the name it was posted under,
 * data whatever the poster attached (may be null).
 */
public interface EventListener {
    void onEvent(String event, Object data);
}
