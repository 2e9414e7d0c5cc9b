// Part of the skin library's replacement (see bestv/skin/SkinCompatManager): what tells the
// skin's observers (SkinObserver) that the skin changed; SkinCompatManager is the one.
package bestv.skin.observe;

public class SkinObservable {
}
