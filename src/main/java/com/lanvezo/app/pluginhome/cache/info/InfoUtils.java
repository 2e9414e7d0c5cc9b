package com.lanvezo.app.pluginhome.cache.info;

import bestv.commonlibs.net.info.InfoUtil;

/**
 * The info store under the name the home pages use: the same store as InfoUtil.
 */
public class InfoUtils extends InfoUtil {
}
