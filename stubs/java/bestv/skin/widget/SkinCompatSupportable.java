// Replacement for the skin library bestv.skin (README, "Stand-ins"): a view that re-reads its
// skinned resources when the skin changes.
package bestv.skin.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
