/*
 * Routes page jumps through Router_Jump in three ways: by a CommonJumpModel serialized to JSON, by
 * the model itself with a Context, or by a page id wrapped in a new model.
 */
package bestv.plugin.commonlibs.router;

import android.content.Context;

import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.router.Router_Jump;

public class JumpUtil {

    public static void jumpByAttr(CommonJumpModel commonJumpModel){
        Router_Jump.jumpByJson(ModelUtil.getjson(commonJumpModel));
    }

    public static void jumpByAttr(Context context, CommonJumpModel commonJumpModel) {
        Router_Jump.jumpByAttr(context, commonJumpModel);
    }

    /**
     * Opens a fixed page by its id (RouterPage), which AttrJump takes as the attr.
     */
    public static void jumpByAttr(Context context, int page) {
        CommonJumpModel model = new CommonJumpModel();
        // Only attr is set; for example, page 100882 becomes attr 100882 as a string.
        model.attr = String.valueOf(page);
        Router_Jump.jumpByAttr(context, model);
    }
}
