// Replacement for the skin library bestv.skin (no registry serves it; README, "Stand-ins"),
// written from the app's calls. A skin is a name; a skinned resource is the app's own resource of
// the same type named <name>_<skin> (e.g. colour tab_text_night for skin "night"), looked up by
// SkinCompatResources. A skin other than the default one ("") exists when the app has a resource
// named *_<skin>. Loading a skin stores it, re-applies it to every SkinCompatSupportable view of
// the live activities and tells the observers.
package bestv.skin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanvezo.app.R;

import bestv.skin.observe.SkinObservable;
import bestv.skin.widget.SkinCompatSupportable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SkinCompatManager extends SkinObservable {
    /** Told how a skin load went. */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }


    private static final String PREFS = "bestv_skin";
    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";
    private static SkinCompatManager instance;

    private final Application application;
    private final List<Activity> activities = new ArrayList<>();
    private boolean statusBarColorEnable = true;
    private boolean windowBackgroundEnable = true;
    private String skinName = "";

    private SkinCompatManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static synchronized SkinCompatManager init(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new SkinCompatManager((Application) context.getApplicationContext());
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        statusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        windowBackgroundEnable = enable;
        return this;
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Loads the skin stored by the last loadSkin call (none at first). */
    public void loadSkin() {
        SharedPreferences prefs = prefs();
        loadSkin(prefs.getString(KEY_NAME, ""), prefs.getInt(KEY_STRATEGY, 0));
    }

    public void loadSkin(String name, int strategy) {
        loadSkin(name, null, strategy);
    }

    public void loadSkin(String name, SkinLoaderListener listener) {
        loadSkin(name, listener, 3);
    }

    public void restoreDefaultTheme() {
        loadSkin("", null, 0);
    }

    /**
     * Loads the named skin ("" for the default one), stores it and applies it to the live views;
     * a skin the app has no resources for fails and leaves the current one.
     */
    public void loadSkin(String name, SkinLoaderListener listener, int strategy) {
        String skin = name == null ? "" : name;
        if (listener != null) {
            listener.onStart();
        }
        if (!skin.isEmpty() && !hasSkin(skin)) {
            if (listener != null) {
                listener.onFailed("no skin " + skin);
            }
            return;
        }
        skinName = skin;
        prefs().edit().putString(KEY_NAME, skinName).putInt(KEY_STRATEGY, strategy).apply();
        for (Activity activity : new ArrayList<>(activities)) {
            applySkin(activity.getWindow().getDecorView());
        }
        notifyUpdateSkin(null);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Whether the app's R names a colour, drawable or mipmap *_skin. */
    private static boolean hasSkin(String skin) {
        for (Class<?> type : new Class<?>[]{R.color.class, R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getFields()) {
                if (field.getName().endsWith("_" + skin)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The loaded skin's name, "" for the default skin. */
    public String getCurSkinName() {
        return skinName;
    }

    private static void applySkin(View view) {
        if (view instanceof SkinCompatSupportable) {
            ((SkinCompatSupportable) view).applySkin();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }
}
