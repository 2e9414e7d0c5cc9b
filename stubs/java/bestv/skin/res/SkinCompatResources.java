// Replacement for the skin library bestv.skin (README, "Stand-ins"): resources of the loaded skin.
package bestv.skin.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import bestv.skin.SkinCompatManager;

public class SkinCompatResources {
    private static SkinCompatResources instance;
    private final Context context;

    private SkinCompatResources(Context context) {
        this.context = context;
    }

    public static synchronized SkinCompatResources getInstance() {
        if (instance == null) {
            instance = new SkinCompatResources(com.lanvezo.app.MainApplication.getContext());
        }
        return instance;
    }

    /** The id of the skin's version of the resource, or the resource itself when the skin has none. */
    private int skinned(int resId) {
        SkinCompatManager manager = SkinCompatManager.getInstance();
        String skin = manager == null ? "" : manager.getCurSkinName();
        if (skin.isEmpty()) {
            return resId;
        }
        Resources res = context.getResources();
        try {
            int id = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return id != 0 ? id : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, skinned(resId));
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, skinned(resId));
    }
}
