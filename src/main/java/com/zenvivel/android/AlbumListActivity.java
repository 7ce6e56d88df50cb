/*
 * Lists the device's image albums in a grid and returns a chosen photo list to its caller.
 * onCreate gets albums from AlbumLoader and turns each FileTraversal into a map of file count,
 * cover path and folder name for AlbumAdapter. Tapping an album starts AlbumActivity for a result,
 * passing the selection limit, the current selection and that album. When the result code is -1,
 * paths that cannot be decoded are dropped and the list goes back to the caller as "photo_list".
 * onDestroy recycles the adapter's bitmaps.
 */
package com.zenvivel.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageLoader.adapter.AlbumAdapter;
import com.zenvivel.common.BaseActivity;
import com.xyzd.selimglist.AlbumLoader;
import com.xyzd.selimglist.FileTraversal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示相册列表
 */
public class AlbumListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ImageView backView;
    private TextView titleView;

    private GridView albumGrid;
    private AlbumLoader albumLoader;
    private List albumList;
    private AlbumAdapter albumAdapter;

    private Intent intent;

    private ArrayList selectedPaths = new ArrayList(); // 已经选择图片路径列表
    private int maxCount = 0; // 图片最大可选数目

    private static final int PHOTO_REQUEST_ALBUMDETAIL = 0;   //进入相册详细
	/**
	 * -1 is the value of Activity.RESULT_OK.
	 */
	private static final int PHOTO_RESULT=-1;                  //相册返回结果集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);

        // 先获取bundle中ArrayList数据，含有已经选中的路径
        intent = getIntent();
        maxCount = intent.getIntExtra("size", 0);
        Bundle bundle = intent.getExtras();
        selectedPaths = (ArrayList) bundle.getSerializable("dataList");

        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("");
        backView = (ImageView) findViewById(R.id.back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new AlbumListBackListener(this));

        albumGrid = (GridView) findViewById(R.id.myGrid);
        albumLoader = new AlbumLoader(this);
        albumList = albumLoader.getAlbums();

        // One map per album, in the same order as albumList, so a grid position also indexes
        // albumList in onItemClick.
        List albumNode = new ArrayList();
        if (albumList != null) {
            Bitmap[] nodeBitmaps = new Bitmap[albumList.size()];
            for (int i = 0; i < albumList.size(); i++) {
                HashMap map = new HashMap();
                // 将相册封面和名称放到Adapter中
                String fileCount = ((FileTraversal) albumList.get(i)).filePaths.size() + "";
                map.put("filecount", "" + fileCount);
                // Each album's cover is the path of its first file.
                String coverPath = ((FileTraversal) albumList.get(i)).filePaths.get(0) == null ? null : ((FileTraversal) albumList.get(i)).filePaths.get(0);
                map.put("imgpath", coverPath);
                map.put("filename", ((FileTraversal) albumList.get(i)).folderName);
                albumNode.add(map);
            }
        }

        albumAdapter = new AlbumAdapter(this, albumNode);
        albumGrid.setAdapter(albumAdapter);
        albumGrid.setOnItemClickListener(this);
    }

    // 为相册列表添加点击事件，点击之后进入相册内相片的显示
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Intent intent = new Intent(this, AlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedPaths);
        bundle.putInt("size", this.maxCount);
        // The FileTraversal at the tapped position is passed as a Parcelable, which AlbumActivity
        // reads back under "selpiclist".
        bundle.putParcelable("selpiclist", (Parcelable) albumList.get(position));

        intent.putExtras(bundle);

        // Request code 0 lets handleSelectionResult tell this reply apart.
        startActivityForResult(intent, PHOTO_REQUEST_ALBUMDETAIL);
    }

    /**
     * 这里是从相册详细中返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code -1 is handled; any other code returns nothing to the caller and keeps
		// this screen open.
		if (resultCode ==  PHOTO_RESULT) {
			handleSelectionResult(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleSelectionResult(int requestCode, Intent data) {
		switch (requestCode) {
		case PHOTO_REQUEST_ALBUMDETAIL:
            Bundle bundle = data.getExtras();
            ArrayList photoList = (ArrayList) bundle.getSerializable("dataList");

            if (photoList != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 2 decodes each image at half its width and height, so checking
                // decodability costs about a quarter of the pixel memory.
                opts.inSampleSize = 2;
                // 去掉无法解码的图片
                for (int k = 0; k < photoList.size(); k++) {
                    Bitmap photoFileBitmap = BitmapFactory.decodeFile(photoList.get(k).toString(), opts);
                    if (photoFileBitmap == null) {
                    	// After a removal, k is moved back so the element that shifted into slot k
                    	// is also checked. For example, with [a, bad, c], removing bad at k=1 sets
                    	// k to 0, and the loop then checks c at 1.
                    	photoList.remove(k);
                    	k--;
                    }
                }
                // When photoList is null, no result is set and the screen stays open.
                intent.putExtra("photo_list", photoList);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
		default:
            break;
		}
	}

    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles every adapter bitmap that is not already recycled, freeing its pixel memory
        // when the screen is destroyed.
        if(null != albumAdapter.bitmaps) {
            int len = albumAdapter.bitmaps.length;
            Bitmap tempBitmap = null;
            for (int i = 0; i < len; i++) {
                tempBitmap = albumAdapter.bitmaps[i];
                if(null != tempBitmap && !tempBitmap.isRecycled()) {
                    tempBitmap.recycle();
                }
            }
        }
    }
}
