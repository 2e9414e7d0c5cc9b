// Replacement for the picker library com.bigkoo.pickerview (no registry serves it; README,
// "Stand-ins"): the members the app calls, written from its callers.
package com.bigkoo.pickerview.model;

/** An item that names itself in a picker's column. */
public interface IPickerViewData {
    String getPickerViewText();
}
