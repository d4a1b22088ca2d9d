/*
 * Contract for a page indicator bound to a ViewPager, which also receives that pager's page-change
 * callbacks.
 */
package online;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	  void setViewPager(ViewPager view);

	 
	  void setViewPager(ViewPager view, int initialPosition);
	 
	  void setCurrentItem(int item);
	 
	  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	 
	  void notifyDataSetChanged();
}
