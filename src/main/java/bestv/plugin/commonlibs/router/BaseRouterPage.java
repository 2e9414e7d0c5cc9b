package bestv.plugin.commonlibs.router;

/***
 * 为了防止页面代码出现硬编码，所以把它放到这里，以后有新的页面就添加到这里
 ***/
public class BaseRouterPage {

    //收藏
    public static final int page_favList = 100882;
    //观看历史
    public static final int page_history = 100883;
    //设置
    public static final int page_setting = 100884;
    //开通VIP
    public static final int page_vip = 100881;
    //免流
    public static final int page_mianLiu = 100885;
    //绑定盒子
    public static final int page_bindTvBox = 100886;
    //个人中心
    public static final int page_userInfo = 100887;
    //大奖列表
    public static final int page_PrizeList = 100888;
    //收获地址
    public static final int page_DeliverAddress = 100889;
    //搜索页
    public static final int page_search = 1008810;
    //登录页
    public static final int page_login = 1008811;
    //缓存列表管理
    public static final int page_downloadlist = 1008812;
    //媒资详情页
    public static final int page_opg = 1008813;
    //投蓝宝
    public static final int page_tlb  = 1008814;
    //二维码扫描
    public static final int page_codescan = 1008815;
}
