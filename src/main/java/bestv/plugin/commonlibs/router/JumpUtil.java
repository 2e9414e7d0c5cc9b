package bestv.plugin.commonlibs.router;

import android.content.Context;

import bestv.plugin.commonlibs.model.CommonJumpModel;

public class JumpUtil {

    /**
     * Neither overload returns anything, so callers get no result from a jump.
     */
    public static void jumpByAttr(CommonJumpModel commonJumpModel){

    }

    public static void jumpByAttr(Context context, CommonJumpModel commonJumpModel) {


    }
}
