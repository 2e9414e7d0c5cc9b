package com.lanvezo.app.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

/**
 * Receives the jumps sent without a page to start from (Router_Jump.jumpByJson, action
 * "com.lanvezo.app.jump", the jump model in "json") and opens their page in a new task.
 */
public class JumpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra("json");
        if (json == null) {
            return;
        }
        Router_Jump.jumpByAttr(new ContextWrapper(context.getApplicationContext()) {
            @Override
            public void startActivity(Intent page) {
                page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(page);
            }
        }, json);
    }
}
