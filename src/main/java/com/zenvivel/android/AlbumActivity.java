/*
 * Shows the images of one album folder in a grid and tracks the selected image paths, up to a
 * limit given by the caller. onCreate reads from the intent the limit, the paths already selected
 * and a FileTraversal for the folder. initViews then builds the grid adapter over imageList and
 * selectedPaths and starts AlbumLoadTask. Each selected path gets a thumbnail in a horizontal
 * strip, and selectedViews maps that path to its thumbnail. toggleSelection removes a path from
 * both the strip and the list and refreshes the count on the OK button.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imageLoader.adapter.ImageGridAdapter;
import com.imageLoader.core.ImageLoader;
import com.zenvivel.common.BaseActivity;
import com.xyzd.selimglist.FileTraversal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示相册
 */
public class AlbumActivity extends BaseActivity {

    private ImageView backView;
    private TextView titleView;
    private GridView imageGrid;
    LinearLayout selectedLayout;
    Button okButton;
    HorizontalScrollView selectedScrollView;

    ProgressBar progressBar;
    ImageGridAdapter imageAdapter;
    FileTraversal fileTraversal;
    /**
     * Starts empty and is handed to the grid adapter before loadImages runs.
     */
    ArrayList imageList = new ArrayList();
    /**
     * Maps each selected path to its thumbnail view in the strip, so that toggleSelection can find
     * the view to remove.
     */
    HashMap selectedViews = new HashMap();
    /**
     * Replaced in onCreate by the caller's list; the adapter and this activity then share that
     * same list object.
     */
    ArrayList selectedPaths = new ArrayList();

    /**
     * Stays 0 when the intent has no "size" extra.
     */
    int maxCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // 获取可选图片数量
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("size", 0);

        Bundle bundle = intent.getExtras();
        // The intent must carry extras holding "dataList" and "selpiclist"; initViews reads the
        // folder name from fileTraversal.
        selectedPaths = (ArrayList) bundle.getSerializable("dataList");

        fileTraversal = (FileTraversal) bundle.getParcelable("selpiclist"); // 获取指定文件夹的数据

        initViews();
        setListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(fileTraversal.folderName);

        backView = (ImageView) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new AlbumBackClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);

        imageGrid = (GridView) findViewById(R.id.myGrid);
        imageAdapter = new ImageGridAdapter(this, imageList, selectedPaths);
        imageGrid.setAdapter(imageAdapter);
        loadImages();

        selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        okButton = (Button) findViewById(R.id.ok_button);
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        // Runs after okButton is found, because it writes the count into that button.
        addSelectedThumbnails();
    }

    private void addSelectedThumbnails() {
        if (selectedPaths != null) {
            for (String path : (ArrayList<String>) selectedPaths) {
                // Inflating with the parent and attachToRoot set to false gives the right layout
                // params; the view is then added by hand.
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedLayout, false);
                selectedLayout.addView(imageView);
                selectedViews.put(path, imageView);
                ImageLoader.getInstance(this).loadImage(imageView, path, R.drawable.box_tj, 100, 100);
                imageView.setOnClickListener(new ThumbnailClickListener(this, path));
            }
            // Shows the count and the limit; for example, 2 selected with a limit of 9 gives
            // "2/9)".
            okButton.setText("" + selectedPaths.size() + "/" + this.maxCount + ")");
        }
    }

    private void setListeners() {
        imageAdapter.setOnCheckListener(new AlbumCheckCallback(this));
        okButton.setOnClickListener(new OkClickListener(this));
    }

    /**
     * Returns true only when the path was selected and has now been removed; false leaves every
     * structure unchanged.
     */
    boolean toggleSelection(String path) {
        if (selectedViews.containsKey(path)) {
            // 沿路径已经选中，移除路径
            selectedLayout.removeView((View) selectedViews.get(path));
            selectedViews.remove(path);
            /* 从队列移除 */
            removeFromList(selectedPaths, path);
            okButton.setText("" + selectedPaths.size() + "/" + this.maxCount + ")");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes only the first matching entry; any later duplicates stay in the list.
     */
    private void removeFromList(ArrayList list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (((String) list.get(i)).equals(path)) {
                list.remove(i);
                break;
            }
        }
    }

    private void loadImages() {
        new AlbumLoadTask(this).execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
