package com.lanvezo.app.pluginhome.config;

import bestv.commonlibs.net.NetProperties;

/**
 * Fixed addresses of the personal centre's web pages, on the app's server.
 */
public class Constant {
    /** The free-flow zone; callers add "&" parameters, so it carries a query already. */
    public static final String PERSON_CENTER_FLOW_MAIL = NetProperties.BASE_URL + "web/flow_mall?app=android";
}
