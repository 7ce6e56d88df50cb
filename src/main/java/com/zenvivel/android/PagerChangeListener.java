/*
 * Keeps the image pager's page indicator and stored position in step with the selected page;
 * scroll callbacks are ignored.
 */
package com.zenvivel.android;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity owner;

    PagerChangeListener(ImagePagerActivity imagePagerActivity) {
        owner = imagePagerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so page 0 is formatted as "1" together with imageCount.
        String text = String.format(owner.indicatorFormat, (position + 1) + "", owner.imageCount);
        owner.indicatorText.setText(text);
        // SaveImageClickListener reads this index to choose which URL to save.
        owner.currentPosition = position;
    }
}
