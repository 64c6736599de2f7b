package app.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are views: createView makes a page and adds it to the container,
 * destroyItem removes it again.
 */
public abstract class CachedPagerAdapter extends PagerAdapter {

    protected Context mContext;

    public CachedPagerAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract View createView(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
