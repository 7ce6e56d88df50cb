/*
 * Moves the activity's traversed file paths into its image list off the UI thread. onPreExecute
 * shows the progress bar, and doInBackground reads fileTraversal.filePaths. onPostExecute then
 * hides the bar, replaces imageList with the result and refreshes imageAdapter.
 */
package com.zenvivel.android;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList> {

    final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity activity) {
        this.activity = activity;
    }

    protected ArrayList doInBackground(Void... params) {
        return loadAlbums(params);
    }

    protected void onPostExecute(ArrayList result) {
        updateAlbums(result);
    }

    protected void onPreExecute() {

        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    protected ArrayList loadAlbums(Void... params) {
        return (ArrayList) activity.fileTraversal.filePaths;
    }

    protected void updateAlbums(ArrayList result) {
        // Skips the update when the activity is finishing, so a closing screen is not touched.
        if (activity != null && !activity.isFinishing()) {
            activity.progressBar.setVisibility(View.GONE);
            activity.imageList.clear();
            activity.imageList.addAll(result);
            activity.imageAdapter.notifyDataSetChanged();
        }
    }

}
