/*
 * Integer page codes collected as public constants, each with a distinct value. There are two
 * numeric groups: seven-digit codes from 1008810 to 1008820 and six-digit codes from 100881 to
 * 100889.
 */
package com.lanvezo.app.router;

public class RouterPage {

    /**
     * In the seven-digit group, 1008817 and 1008818 are not assigned.
     */
    public static final int page_search=1008810;
    public static final int page_login=1008811;
    public static final int page_downloadlist=1008812;
    public static final int page_opg=1008813;
    public static final int page_tlb=1008814;
    public static final int page_codescan=1008815;
    public static final int page_member=1008816;
    public static final int page_newspage=1008819;
    public static final int page_redeemcode=1008820;
    /**
     * The six-digit group is numbered 100881 through 100889 with no gaps.
     */
    public static final int page_vip = 100881; // 会员
    public static final int page_favList = 100882; // 我的收藏
    public static final int page_history = 100883; // 播放历史
    public static final int page_setting = 100884; // 设置
    public static final int page_mianLiu = 100885; // 免流
    public static final int page_bindTvBox = 100886; // 绑定电视盒
    public static final int page_userInfo = 100887; // 用户信息
    public static final int page_PrizeList = 100888; // 奖品记录
    public static final int page_DeliverAddress = 100889; // 配送信息

}
