/*
 * Hosts the picture fragments in a frame layout without a ViewPager. TabPagerAdapter creates a
 * PictureImageActivity for each of the three positions, with categories "0", "1" and "2".
 * selectTab drives the adapter by hand to show one of them. The static refresh flags let other
 * screens ask the first two category fragments to reload on their next resume.
 */
package com.zenvivel.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

public class PictureMainActivity extends FragmentActivity
{
	private RadioGroup tabRadio;
	private ImageView  pictureButton;
	private FrameLayout contentLayout;
    private PictureMainActivity.TabPagerAdapter pagerAdapter;
    
	SharedPreferences prefs;
	String  uidValue;
	int currentTab = 0;
	
	/**
	 * Read and cleared by PictureImageActivity.onResume(). Each flag asks the fragment with the matching
	 * category ("0" or "1") to reload once.
	 */
	public static boolean refreshFirstTab = false;
	public static boolean refreshSecondTab = false;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_main);
	    
        // The flags are static, so they outlive earlier instances and are cleared whenever this
        // activity is created.
        refreshFirstTab = false;
        refreshSecondTab = false;
        tabRadio  = (RadioGroup)findViewById(R.id.tab_radio);
        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        pictureButton = (ImageView)findViewById(R.id.pictureview);
        pictureButton.setOnClickListener(new PictureViewClickListener(this));
        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
        selectTab(0);
		
		// The radio listener is attached after the first tab is already showing.
		tabRadio.setOnCheckedChangeListener(new TabCheckedListener(this));

	}
	
	@Override
	protected void onResume(){
		super.onResume();

	}
	public void selectTab(int position){
		// FragmentPagerAdapter's instantiateItem reuses a fragment already in the FragmentManager
		// under this position's tag, or calls getItem to add one. setPrimaryItem calls
		// setMenuVisibility(false) on the previous primary fragment, and PictureImageActivity
		// responds by hiding its view. finishUpdate commits the pending transaction.
		android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment)pagerAdapter.instantiateItem(contentLayout, position);
		pagerAdapter.setPrimaryItem(contentLayout, position,fragment);
		pagerAdapter.finishUpdate(contentLayout);
	}
	
	/** Supplies one picture fragment per tab. */
	public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
	{
	    public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
	        super(fm);
	    }
	
	    @Override
	    public android.support.v4.app.Fragment getItem(int position)
	    {
	    	PictureImageActivity fragment;
			// Positions 0 to 2 map to categories "0", "1" and "2". Any other position falls back
			// to "0".
			switch (position) {
			case 0:
				fragment = new PictureImageActivity();
				fragment.setCategory("0");
				break;
			case 1:
				fragment = new PictureImageActivity();
				fragment.setCategory("1");
				break;
			case 2:
				fragment = new PictureImageActivity();
				fragment.setCategory("2");
				break;				
			default:
				fragment = new PictureImageActivity();
				fragment.setCategory("0");				
				break;
			}
	        return fragment;
	    }
	
	    @Override
	    public int getCount()
	    {
	        return 3;
	    }
	}

}
