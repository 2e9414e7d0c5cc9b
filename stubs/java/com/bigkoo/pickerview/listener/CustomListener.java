// Replacement for the picker library com.bigkoo.pickerview (no registry serves it; README,
// "Stand-ins"): the members the app calls, written from its callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Hands the caller's own layout (its buttons) to the caller once the picker has inflated it. */
public interface CustomListener {
    void customLayout(View v);
}
