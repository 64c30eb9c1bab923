/*
 * Remembers the page a ViewPager last selected and passes each selection on to the listener given
 * at construction.
 */
package com.evlalin.customview;

import android.support.v4.view.ViewPager;

public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private int currentPage;
	private PageChangeListener listener;

	public interface PageChangeListener {
		public void onPageSelected(int position);

	}

	/**
	 * The listener must not be null, since every selection calls it without a check.
	 */
	public DetailOnPageChangeListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		listener.onPageSelected(position);

	}

	public final int getCurrentPage() {
		return currentPage;
	}
}
