/*
 * Groups listeners by ad source name so that callers waiting on the same source share one outcome.
 * addListener reports whether the name already had a waiting listener, and notifyListeners
 * delivers a result to every listener registered under that name, then forgets them all. Every
 * access locks the map.
 */
package com.my.target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ListenerRegistry {

  /**
   * A key is present from the first addListener for a name until notifyListeners for that name.
   */
  public final HashMap<String, List<Listener>> listeners = new HashMap<>();

  /**
   * Notifies and removes all listeners registered for the ad source
   */
  public final void notifyListeners(String adSourceName, Object result) {
    // Callbacks run while the map lock is held; a null result calls onComplete on every listener,
    // anything else calls onResult.
    synchronized (listeners) {
      final List<Listener> dest = listeners.get(adSourceName);
      if (dest == null) {
        return;
      }
      if (result == null) {
        for (Listener listener : dest) {
          listener.onComplete();
        }
      } else {
        for (Listener listener : dest) {
          listener.onResult(result);
        }
      }
      // After removal, the next addListener for this name returns false and starts a new group.
      listeners.remove(adSourceName);
    }
  }

  /**
   * Registers the listener for the ad source
   *
   * @return <b>true</b>, if a listener for the same adSource is already registered <p>
   * <b>false</b>, if this is the first listener for the adSource <p>
   */
  public final boolean addListener(String adSourceName, Listener listener) {
    synchronized (listeners) {
      // A true return tells the caller another listener was already waiting under this name; the
      // new one joins that group.
      if (listeners.containsKey(adSourceName)) {
        final List<Listener> listeners = this.listeners.get(adSourceName);
        if (listeners != null) {
          listeners.add(listener);
        }
        return true;
      } else {
        final List<Listener> list = new ArrayList<>();
        list.add(listener);
        listeners.put(adSourceName, list);
        return false;
      }
    }
  }

  /**
   * Receives onResult for a non-null result and onComplete for a null one, exactly once per
   * registration.
   */
  public interface Listener {

    void onResult(Object result);

    void onComplete();
  }
}
