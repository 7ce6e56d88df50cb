/*
 * Fragment that shows picture posts as a waterfall of columns; the column count is 2. onCreateView
 * derives the column width from the screen width and prepares image options, the empty view,
 * header and footer. It then calls loadFirstPage, which starts a RefreshPicturesRunnable paired
 * with a PictureFirstPageHandler. resetWaterfall re-initializes the scroll view and calls
 * layoutColumns. layoutColumns builds the column layouts and deals items into them in turn through
 * addPictureItem. addPictureItem downloads the main image on an AsyncTask and fills in text,
 * avatar, like state and click listeners. onResume reloads once when PictureMainActivity's static
 * flag for this category is set.
 */
package com.zenvivel.android;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;
import com.zenvivel.model.ImageInfo;
import com.zenvivel.views.LazyScrollView;
import com.wxxy.widget.CircularImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PictureImageActivity extends Fragment
{

	DisplayImageOptions displayOptions;
	public ArrayList cachedItems;
	public ArrayList   items;
	private LazyScrollView scrollView;
	LinearLayout  		   container;
	private LinearLayout   waterfallLayout;
	ArrayList   		   columns;

	private Display display;
	private int             columnWidth;
	
	SharedPreferences prefs;
	String uidValue;
	String extraText;
	ImageInfo imageInfo;
	LinearLayout        emptyContainer;
	View                nodataView;
	View                loadWaitView;

	private LayoutInflater inflater;

    private ImageLoader imageLoader = null;  
    private String category = "0";
    /**
     * Starts as the id for the default category "0" and is kept in step by setCategory.
     */
    String categoryId = "1284";

    boolean loadingFlag = false;
  
    // Column that receives the next picture
    int   nextColumn = 0;
    
    // The pull down view header and footer
    View     headerView;
    private  TextView headerText;

    View     footerView;
    View	 footerLoading;
    
    private boolean pausedFlag = false;

    /**
     * Sets both the number of columns built and the divisor for columnWidth.
     */
    int         columnCount = 2;
    public int page = 1;
    public int offset = 0;
    int	 loadedCount = 0;
    int spareCount = 0;

    private ProgressDialog progressDialog = null;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    }
    /**
     * Shows the view from getView() when visible is true and hides it otherwise. Nothing happens while
     * getView() returns null.
     */
    @Override    public void setMenuVisibility(boolean visible)
    {
        super.setMenuVisibility(visible);

        if (getView() != null){
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * A null or empty value leaves category unchanged. Example: "2" sets category "2" and
     * categoryId "499". A value other than "0", "1" or "2" changes category but keeps the previous
     * categoryId.
     */
    public void setCategory(String cat){
    	if(cat !=null && !cat.equals("")){
    		category = cat;
    	}
    	if(cat.equals("1"))
    	{
    		categoryId = "494";
    	}
    	else if(cat.equals("2"))
    	{
    		categoryId = "499";
    	}
    	else if(cat.equals("0"))
    	{
    		categoryId = "1284";
    	}
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		display = getActivity().getWindowManager().getDefaultDisplay();
		// Get screen width and calculate column width
		columnWidth = display.getWidth() / columnCount;
	    this.inflater = inflater;
	
		View rootView = inflater.inflate(R.layout.picture_watermain, null);
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory.
		displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.xyzd)
        .showImageForEmptyUri(R.drawable.xyzd)
        .showImageOnFail(R.drawable.xyzd)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		emptyContainer = (LinearLayout)rootView.findViewById(R.id.nodataid);
		nodataView = inflater.inflate(R.layout.nodata_layout, null);
		emptyContainer.addView(nodataView);
		

		scrollView = (LazyScrollView)rootView.findViewById(R.id.waterfall_scroll);        
		this.container = (LinearLayout)rootView.findViewById(R.id.waterfall_container);
		waterfallLayout = (LinearLayout)rootView.findViewById(R.id.waterfall_lay);
		
        headerView = rootView.findViewById(R.id.mHeaderView);    
        headerText = (TextView)headerView.findViewById(R.id.pulldown_header_text);
        headerText.setText("刷新中...");
        
        footerView = rootView.findViewById(R.id.mFooterView);
        footerLoading = footerView.findViewById(R.id.pulldown_footer_loading);
        
        loadWaitView = rootView.findViewById(R.id.loadwaitid);
        
		// Runs on every view creation, so a recreated view triggers a fresh first-page load.
		loadFirstPage();
		
		return rootView;
    }
    
    @Override
	public void onResume()	{
		super.onResume();	
		// Only categories "0" and "1" have flags. Each flag is cleared after its reload, so one
		// request causes one reload.
		if(PictureMainActivity.refreshFirstTab && category.equals("0")){
			reloadPictures();
			PictureMainActivity.refreshFirstTab = false;
		}
		
		if(PictureMainActivity.refreshSecondTab && category.equals("1")){
			reloadPictures();
			PictureMainActivity.refreshSecondTab = false;
		}
	}
    
    public void loadFirstPage(){
    	PictureFirstPageHandler firstHandler = new PictureFirstPageHandler(this);
    	refreshPictures(firstHandler);
    }
    
	public void refreshPictures(Handler refreshHandler){

		// The load runs off the UI thread, and its results go to the handler passed in.
		Thread refreshThread = new Thread(new RefreshPicturesRunnable(this,refreshHandler));        
    	refreshThread.start();	
	}
	
	public void loadMorePictures(Handler handler){
        Thread threadReq = new Thread(new LoadMorePicturesRunnable(this,handler));
        threadReq.start();
	}
	
	public void fetchPictures(Handler handler){
        Thread threadReq = new Thread(new FetchPicturesRunnable(this,handler));
        threadReq.start();
	}


	public void reloadPictures(){
		ReloadHandler refreshHandler = new ReloadHandler(this);
		refreshPictures(refreshHandler);
		
	}
	
	/**
	 * The scroll view is re-initialized and given its listener before the columns are rebuilt.
	 */
	final void resetWaterfall(){
        scrollView.initialize();
        scrollView.setScrollListener(new ScrollResetListener(this));
		layoutColumns();		
	}
	   public void layoutColumns(){

		  // Builds a new list of columnCount vertical layouts, each columnWidth wide, and appends
		  // them to the container.
		  columns = new ArrayList();

		  for (int i = 0; i < columnCount; i++) {
			LinearLayout layout = new LinearLayout(getActivity());	
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth,
		        LinearLayout.LayoutParams.WRAP_CONTENT);
		    layout.setOrientation(LinearLayout.VERTICAL);
		    layout.setLayoutParams(params);		    
		    columns.add(layout);
		    container.addView(layout);
		  }	
	     	
	      if(items != null){
	    	int itemcol = items.size();
	    	for(int i =0; i < itemcol; i++){
	    		// The image field holds URLs joined by "#". Only the first one is used, so
	    		// "a.jpg#b.jpg" shows "a.jpg".
	    		String imageURLS = ((ForumPostSummary)items.get(i)).getImageUrls();
	    		String[]  imageUrls = imageURLS.split("#");
	    		if(imageUrls.length >= 1){
	    			// Wrap around to the first column after the last one
	    			if(nextColumn >=   columnCount){
	    		        nextColumn = 0;
	    			}
	                addPictureItem(imageUrls[0],nextColumn++,i);
	    		}

	    	}
	      }
		}
	
	// Downloads the image at half size; returns null on failure
	public Bitmap downloadBitmap(String url) { 
	        InputStream is = null;
	        try {
	            BitmapFactory.Options o = new BitmapFactory.Options();
	            // inSampleSize 2 halves each side, so an 800x600 image decodes to 400x300, a
	            // quarter of the pixels.
	            o.inSampleSize = 2;
	            o.inPreferredConfig = Bitmap.Config.RGB_565;
	            o.inPurgeable = true;
	            o.inInputShareable = true;
	            is = new URL(url).openStream();
	            
	            // The stream is read on the calling thread; here that is BitmapLoadTask's
	            // background thread.
	            return BitmapFactory.decodeStream(is, null, o);
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }catch(OutOfMemoryError error){
	        	// Running out of memory while decoding yields null rather than an error. The
	        	// finally block still closes the stream.
	        	return null;
	        } finally {
	            try {
	                if (is != null)
	                    is.close();
	            } catch (IOException e) {
	            }
	        }
	        return null;
	}

	/**
	 * The row is added to its column before binding, so it takes its place at once and the main
	 * image fills in later.
	 */
	private void addPictureItem(String url,int columnIndex,int itemIndex){
		LinearLayout child = (LinearLayout)inflater.inflate(R.layout.picture_wateritem, null);
		((LinearLayout) columns.get(columnIndex)).addView(child);
		ImageView image = (ImageView) child.findViewById(R.id.list_dealinfo_image);
		LinearLayout titleLay = (LinearLayout) child.findViewById(R.id.titlelay);
		TextView  titleTextView = (TextView) child.findViewById(R.id.hottitle);		
		TextView  indextextView  = (TextView) child.findViewById(R.id.index_num);
		CircularImage imageView = (CircularImage)child.findViewById(R.id.my_avatar);
		TextView nameTextView  = (TextView) child.findViewById(R.id.uidname);
		TextView dateTextView = (TextView) child.findViewById(R.id.dateid);
        ImageView honxin = (ImageView)child.findViewById(R.id.honxin);
        TextView goodnum = (TextView)child.findViewById(R.id.goodnum);
        RelativeLayout lay = (RelativeLayout)child.findViewById(R.id.goodlay);
		try
		{
		    // Any exception from starting the download task is discarded, and the rest of the row
		    // is still bound.
		    new BitmapLoadTask(image).execute(url);
		} catch (Exception e) {
		 }		
		 ForumPostSummary post = (ForumPostSummary)(items.get(itemIndex));
		 titleTextView.setText(post.getTitle());
		 indextextView.setText(post.getReplyCount());
		 dateTextView.setText(post.getDate());
	 		
		 nameTextView.setText(post.getAuthorName());
		 // The avatar URL is built by AppUtil.getAvatarUrl from the poster's uid and the argument
		 // 3.
		 String tmpURI = AppUtil.getAvatarUrl(post.getUid(), 3);
		 imageLoader.displayImage(tmpURI,imageView, displayOptions);
		 goodnum.setText(post.getLikeCount());
		 String islike = post.getLikedFlag();
		 // A post liked with "1" shows the filled heart in red and gets no like listener. Any
		 // other value shows the empty heart and makes the like area clickable.
		 if(islike !=null && islike.equals("1"))
		 {
			 honxin.setBackgroundResource(R.drawable.honhxin); 
			 goodnum.setTextColor(getResources().getColor(R.color.red));
		 }
		 else
		 {
			 honxin.setBackgroundResource(R.drawable.xin); 
			 goodnum.setTextColor(getResources().getColor(R.color.picture_dateline));

			 lay.setOnClickListener(new LikeClickListener(this,post,honxin,goodnum));
		 }

		 image.setOnClickListener(new ImageClickListener(this,post));
		 titleLay.setOnClickListener(new TitleClickListener(this,post));
	}


	/**
	 * Decodes one image in doInBackground, off the UI thread. onPostExecute then sizes and shows
	 * it on the UI thread.
	 */
	private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	        private ImageView imageView;
	        public BitmapLoadTask(ImageView imageview) {
				imageView = imageview;
			}
	        @Override
	        protected Bitmap doInBackground(String... strings) {
	            return fetchBitmap(strings);
	        }
			
	        @Override
	        protected void onPostExecute(Bitmap result) {
	            showBitmap(result);
	        }
	        protected Bitmap fetchBitmap(String... params) {
	            String url = params[0];
	            return downloadBitmap(url);
	        }
	        
	        // Scales the image height to the column width before showing it
	        protected void showBitmap(Bitmap bitmap)
	        {
	            super.onPostExecute(bitmap);
	            if(bitmap !=null)
	            {
	            	float width = bitmap.getWidth();
	            	float height = bitmap.getHeight();
	            	if(width > 0 && height > 0)
	            	{
	            		   // Example: a 540-pixel column and a 400x300 bitmap give a scale of 1.35
	            		   // and a height of 405, keeping the aspect ratio at full column width.
	            		   float scale = columnWidth/width;
	                       float imageHeight = (height * scale);
	                       // The cast needs the image view's parent to be a LinearLayout, as in
	                       // picture_wateritem.
	                       LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
	                       parentParams.height = (int) imageHeight;
	                       imageView.setLayoutParams(parentParams);
	            	}
	            
	                imageView.setImageBitmap(bitmap);
	            }
	        }	        
	 } 
	
	/**
	 * Exceptions from dismiss are printed and not rethrown; the field is cleared only after a
	 * successful dismiss.
	 */
	void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
}
