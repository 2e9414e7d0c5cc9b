package com.lanvezo.smacksdk.xmpp.data;

/**
 * Told, on the box side, that a phone sends a programme to play; the answer goes back through
 * MultiScreenManager.forwardResult with cmdId as the ActionResult's cmdId.
 */
public interface ProjectRequestListener {
    void onProjectRequest(UserInfo from, ProgramInfo programInfo, String cmdId);
}
