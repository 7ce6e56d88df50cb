package com.zenvivel.android;

import android.view.View;

import com.zenvivel.views.LazyScrollView;

/**
 * 瀑布流滚到底部加载下一页，拉到顶部刷新
 */
class ScrollResetListener implements LazyScrollView.ScrollListener
{
	final PictureImageActivity owner;

	ScrollResetListener(PictureImageActivity fragment) {
		owner = fragment;
	}

	@Override
	public void onScrollBottom() {
		if (!owner.loadingFlag) {
			owner.loadingFlag = true;
			owner.footerView.setVisibility(View.VISIBLE);
			owner.loadMorePictures(new LoadMorePicturesHandler(owner));
		}
	}

	@Override
	public void onScrollMiddle() {
	}

	@Override
	public void onScrollTop() {
		if (!owner.loadingFlag) {
			owner.loadingFlag = true;
			owner.headerView.setVisibility(View.VISIBLE);
			owner.reloadPictures();
		}
	}
}
