package com.lanvezo.app.pluginplayer.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The offer to buy a programme (its buttons: the play pages' numbered listeners). Nothing opens
 * it: the pages only offer membership.
 */
public class PayVideoDialog extends Dialog {

    public PayVideoDialog(Context context) {
        super(context);
    }
}
