/*
 * Holds the ad units of one type in insertion order, with a cursor that selects the current unit
 * and wraps to the first after the last, plus an enabled flag. The manager drives loading,
 * visibility and lifecycle calls through it.
 */
package ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class AdvtRotation {

  private List<Advertisement> advts = new ArrayList<>();
  private AtomicInteger index = new AtomicInteger(0);
  private boolean enabled = true;

  /**
   * Example: with 3 units, cursor 1 gives 2 and cursor 2 gives 0. With one unit it always gives 0.
   */
  private int nextIndex() {
    int last = advts.size() - 1;
    int current = index.get();
    return current >= last ? 0 : current + 1;
  }

  /**
   * Null is ignored, and every add moves the cursor back to 0.
   */
  void add(Advertisement advt) {
    if (advt != null) {
      advts.add(advt);
      resetIndex();
    }
  }

  Advertisement current() {
    // Throws IndexOutOfBoundsException on an empty list, so callers check hasAdvts first.
    return advts.get(index.get());
  }

  void loadAll() {
    for (Advertisement advt : advts) {
      advt.onReset();
    }
  }


  List<Advertisement> getAdvts() {
    return advts;
  }

  int getIndex() {
    return index.get();
  }

  boolean hasAdvts() {
    return !advts.isEmpty();
  }

  /**
   * Casts every unit to BannerAd; the zero size tells the listener nothing is shown.
   */
  void selectBanner(BannerAd.SizeListener sizeListener) {
    int bid = getIndex();
    // Hide every banner and report a zero size for the selected one
    BannerAd toShow = (BannerAd) advts.get(bid);
    for (Advertisement a : advts) {
      ((BannerAd) a).hide();
    }
    if (sizeListener != null) {
      sizeListener.onSizeChanged(toShow, 0, 0);
    }
  }

  boolean isEnabled() {
    return enabled;
  }

  void pauseAll() {
    for (Advertisement a : advts) {
      a.onCleared();
    }
  }

  void resetIndex() {
    index.set(0);
  }

  void attachAll(Activity activity) {
    for (Advertisement a : advts) {
      a.setActivity(activity);
    }
  }

  void setEnabled(boolean value) {
    enabled = value;
  }

  void advance() {
    index.set(nextIndex());
  }
}
