// Replacement for the skin library bestv.skin (README, "Stand-ins"): told when the skin changes.
package bestv.skin.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
