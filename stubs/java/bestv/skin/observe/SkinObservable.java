// Replacement for the skin library bestv.skin (README, "Stand-ins"): what tells its observers
// that the skin has changed (SkinCompatManager is one).
package bestv.skin.observe;

import java.util.ArrayList;
import java.util.List;

public class SkinObservable {
    private final List<SkinObserver> observers = new ArrayList<>();

    public synchronized void addObserver(SkinObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void deleteObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    /** Calls updateSkin(this, arg) on each observer. */
    public void notifyUpdateSkin(Object arg) {
        List<SkinObserver> now;
        synchronized (this) {
            now = new ArrayList<>(observers);
        }
        for (SkinObserver observer : now) {
            observer.updateSkin(this, arg);
        }
    }
}
