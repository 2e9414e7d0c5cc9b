package com.lanvezo.app.pluginhome.cache.info;

import bestv.commonlibs.net.info.InfoUtil;

/**
 * The info store under the name the init code writes its switches with: the same store as
 * InfoUtil.
 */
public class InfoUtilsHelper extends InfoUtil {
}
