/*
 * Tells the shared start activity which free-edition screens to open: FreePhoneActivity on phones
 * and FreeTabletActivity on tablets.
 */
package guitar.java.google.free;

import com.dradario.guitar.MainPhoneActivity;
import com.dradario.guitar.MainTabletActivity;
import com.dradario.guitar.StartActivity;

public class FreeStartActivity extends StartActivity {

  // ========================================
  // Core
  // ========================================

  @Override
  protected final Class<? extends MainPhoneActivity> getPhoneActivity () {
    return FreePhoneActivity.class;
  }

  @Override
  protected final Class<? extends MainTabletActivity> getTabletActivity () {
    return FreeTabletActivity.class;
  }
}
