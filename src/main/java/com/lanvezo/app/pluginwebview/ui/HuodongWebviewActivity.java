package com.lanvezo.app.pluginwebview.ui;

import com.lanvezo.app.pluginhome.operation.discover.WebPageActivity;

/**
 * A campaign (huodong) page: the web page of the jump model in the "json" extra.
 */
public class HuodongWebviewActivity extends WebPageActivity {
}
