package com.RalraVia.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over a fixed array of views built beforehand; the array order is the page order.
 * A page is detached when the pager lets it go, so the same view can be added again later.
 */
public class MyPageAdapter extends PagerAdapter {

	private final View[] pages;

	public MyPageAdapter(View[] pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The pager calls this again for a page it destroyed earlier. destroyItem removed the view
		// then, so adding it again is allowed.
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so the check is by identity.
		return view == object;
	}
}
