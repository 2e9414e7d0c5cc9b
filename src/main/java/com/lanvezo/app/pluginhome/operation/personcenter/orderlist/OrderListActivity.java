package com.lanvezo.app.pluginhome.operation.personcenter.orderlist;

import com.lanvezo.app.pluginhome.BaseActivity;

/**
 * The user's orders (only the class the profile page opens, until the membership area brings
 * the page).
 */
public class OrderListActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "orderlist_page";
    }
}
