// Stand-in for androidx.viewpager's PagerAdapter: the page callbacks ViewPager calls.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private ViewPager viewPager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     * Kept pages are never rechecked here; the library asks getItemPosition about each.
     */
    public void notifyDataSetChanged() {
        if (viewPager != null) viewPager.populate();
    }

    void attach(ViewPager pager) {
        this.viewPager = pager;
    }
}
