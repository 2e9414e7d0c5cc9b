// Part of the skin library's replacement (see bestv/skin/SkinCompatManager): a live activity
// that is told when a skin is loaded, after its skinnable views have taken it.
package bestv.skin.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
