/*
 * RxJava Subscriber base that sorts each emitted item into success or failure and can fall back to
 * a cached copy. With caching on, a CommonModel with code 0 goes to onResponse and is then stored
 * as JSON in ResposeCache under cacheKey. A non-zero code or a stream error instead reads that
 * JSON back, parses it with modelClass and delivers the result through onResponse. Without
 * caching, or when the cache is empty or cannot be parsed, failures go to onErrorResponse with
 * either the server's model or a code -1 network-error model.
 */
package bestv.commonlibs.net;

import android.support.annotation.NonNull;

import bestv.commonlibs.cache.local.ResposeCache;
import bestv.commonlibs.model.CommonModel;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.StringTool;
import bestv.commonlibs.util.UiUtil;

import com.lanvezo.app.R;

import rx.Subscriber;

/**
 * RxJava的简单封装
 */
public abstract class CommonSubsciber<T> extends Subscriber<T> {
    public String TAG="CommonSubsciber";

    private boolean isNeedCache=false;
    private String cacheKey;
    private Class modelClass;//实体类的class

    public CommonSubsciber() {
    }

    /**
     * cacheKey and modelClass are used only when isNeedCache is true. The no-argument constructor
     * leaves caching off, so both stay null.
     */
    public CommonSubsciber(boolean isNeedCache, @NonNull String cacheKey, Class modelClass) {
        this.isNeedCache = isNeedCache;
        this.cacheKey = cacheKey;
        this.modelClass = modelClass;
    }

    public abstract void onResponse(T t);

    public abstract void onErrorResponse(Throwable throwable,CommonModel model);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.e(TAG,throwable.getMessage());
        if (isNeedCache){
            // The throwable is not passed on. A cache hit hides the error from the subclass, and a
            // cache miss reports null in place of the error.
            useCache(null);
        }else {
            onErrorResponse(throwable,getNetErrorModel());
        }
    }

    private void useCache(Throwable throwable){
        Object model;
        String json = "";
        try {
            json = ResposeCache.getJson(cacheKey);
        }catch (Exception e){
            LogUtil.e("hxt","useCache-->" + e.getMessage());
        } finally {
            // 读取缓存失败或缓存为空时按网络错误处理
            if (StringTool.isEmpty(json)){
                onErrorResponse(null,getNetErrorModel());
            }else {
                model = null;
                boolean parsed = false;
                try {
                    model = ApiManager.gson.fromJson(json, modelClass);
                    parsed = true;
                } catch (Exception e) {
                    LogUtil.e("hxt","useCache-->" + e.getMessage());
                    onErrorResponse(e,getNetErrorModel());
                }
                // The parsed flag keeps onResponse outside the try block, so an exception thrown
                // by the subclass's onResponse is not caught and reported as a parse failure.
                if (parsed) {
                    onResponse((T) model);
                }
            }
        }
    }

    private CommonModel getNetErrorModel(){
        return new CommonModel(-1,UiUtil.getString(R.string.network_error));
    }


    @Override
    public void onNext(T t) {
        // Items that are not CommonModel instances are ignored completely: neither callback runs
        // for them.
        if (t instanceof CommonModel) {
            LogUtil.e("jun","true");
            CommonModel model = (CommonModel) t;
            LogUtil.e("jun",model.code +">>>");
            if (model.code == 0) {
                // onResponse runs before the cache write, and the same object is then serialized,
                // so any changes the subclass makes to the model during onResponse end up in the
                // cache.
                onResponse(t);
                if (isNeedCache){
                    String json = ApiManager.gson.toJson(t);
                    try {
                        json = new String(json.getBytes("utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.e("hxt","json:-->" + json);
                    ResposeCache.putJson(cacheKey, json);
                }
            } else {
                if (isNeedCache){
                    useCache(null);
                }else {
                    onErrorResponse(null,model);
                }
            }
        }
    }
}
