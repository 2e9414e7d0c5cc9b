package com.lanvezo.smacksdk.xmpp.data;

/**
 * The outcome of a request: resultId is 200 on success or a negative error code, cmdId the stanza
 * id the request went out under (a box answers a projection under it), data what the request
 * fetched (the bound boxes for a bind list).
 */
public class ActionResult {
    public int resultId;
    public String cmdId;
    public Object data;

    public ActionResult(int resultId, String cmdId, Object data) {
        this.resultId = resultId;
        this.cmdId = cmdId;
        this.data = data;
    }
}
