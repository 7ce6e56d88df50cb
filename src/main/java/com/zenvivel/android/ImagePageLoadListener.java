package com.zenvivel.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImagePageLoadListener extends SimpleImageLoadingListener
{
    private final int position;
    private final ProgressBar progressBar;

    ImagePageLoadListener(ImagePagerActivity.ImagePagerAdapter adapter, ProgressBar progressBar,int position) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "网络异常";
                break;
            case DECODING_ERROR:
                message = "图片加载失败";
                break;
            case NETWORK_DENIED:
                message = "网络异常";
                break;
            case UNKNOWN:
                message = "未知错误";
                break;
        }
        if(message!=null)
            Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        if(adapter.activity.bitmaps[position]==null)
        {
            adapter.activity.bitmaps[position] = loadedImage;
            adapter.activity.loadedBitmaps[position] = loadedImage;
        }

    }
    final ImagePagerActivity.ImagePagerAdapter adapter;
}
