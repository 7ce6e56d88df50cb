/*
 * Saves the image shown in the pager to the app data directory as a new JPEG file and reports the
 * result with a toast.
 */
package com.zenvivel.android;

import android.view.View;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;
import com.zenvivel.common.ImageUtil;

import java.io.IOException;

class SaveImageClickListener implements View.OnClickListener {
    final ImagePagerActivity owner;

    SaveImageClickListener(ImagePagerActivity imagePagerActivity) {
        owner = imagePagerActivity;
    }

    @Override
    public void onClick(View btn) {
        // Nothing happens when the image list is null or empty.
        if (owner.imageList != null && owner.imageList.size() > 0) {
            try {
                // The full path is the data directory, a generated name and ".jpg".
                String fileName = AppConfig.appDataDir + ImageUtil.createFileName() + ".jpg";
                // currentPosition comes from PagerChangeListener and must be a valid index into
                // imageUrls; 60 is passed through as given.
                ImageUtil.saveImage(owner, fileName,
                        owner.imageUrls[owner.currentPosition], 60);
                AppUtil.showToast(
                        owner, "" + AppConfig.appDataDir,
                        1);
            } catch (IOException e) {
                // Only IOException is caught here; any other exception propagates.
                e.printStackTrace();
                AppUtil.showToast(owner, "",
                        1);
            }
        }
    }
}
