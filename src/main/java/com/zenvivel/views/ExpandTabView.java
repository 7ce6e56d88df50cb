/*
 * Builds a horizontal bar of toggle buttons, one per supplied view, and shows the chosen view in
 * one shared PopupWindow dropped down under the bar. setData wraps each view in a screen-high
 * container and adds its button. toggle opens, closes or swaps the popup from the state of
 * mainToggle and selectedIndex. When the popup is already open, a swap goes through a dismissal,
 * and onDismiss reopens it with the container at selectedIndex. Contents that are TabPopupView
 * instances are told when they are shown and hidden.
 */
package com.zenvivel.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvivel.android.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{
	
	private Context context;
	private final int defaultState = 0;
	ToggleButton mainToggle;
	OnTabSelectListener tabListener;
	int selectedIndex;
	
	/**
	 * Display size in pixels, read once in initScreen and used as the popup size and the container
	 * height.
	 */
	private int screenWidth, screenHeight;
	
	private ArrayList titles = new ArrayList();
	private ArrayList popupViews = new ArrayList();
	private ArrayList tabButtons = new ArrayList();
	
	private PopupWindow popupWindow;
	
	public ExpandTabView(Context context) {
		super(context);
		initScreen(context);
	}
	
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreen(context);
	}
	
	public void setTabText(String string, int index){
		if(index < tabButtons.size()){
			((ToggleButton) tabButtons.get(index)).setText(string);
		}
	}
	
	public String getTabText(int index){
		String string = "";
		
		if(index < tabButtons.size()){
			string = (((ToggleButton) tabButtons.get(index)).getText() != null ? ((ToggleButton) tabButtons.get(index)).getText().toString() : "");
		}
		
		return string;
	}

	/**
	 * Each call appends buttons and containers and clears nothing. titles needs an entry for every
	 * index of viewArray. Three views give button, divider, button, divider, button, because the
	 * 2-pixel divider is skipped after the last button.
	 */
	public void setData(ArrayList titles, ArrayList viewArray){
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			this.titles = titles;
		
			for(int i = 0; i<viewArray.size(); i++){
				RelativeLayout r = new RelativeLayout(context);
			
				r.addView((View) viewArray.get(i), RelativeLayout.LayoutParams.FILL_PARENT, screenHeight);
			
				popupViews.add(r);
			
				// Containers are tagged 0, and each button is tagged with its index i.
				r.setTag(defaultState);
			
				ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
				addView(tButton);
				
				TextView tv = new TextView(context);
				tv.setBackgroundResource(R.drawable.choosebar_line);
				if(i < viewArray.size() -1){
					addView(tv, new LayoutParams(2, LayoutParams.FILL_PARENT));
				}
			
				tabButtons.add(tButton);
				tButton.setTag(i);
				tButton.setTextSize(15.0f);
				tButton.setText((CharSequence) this.titles .get(i));
				tButton.setTextColor(getResources().getColor(R.color.color_white));
				r.setOnClickListener(new PopupContainerClickListener(this));
				
				r.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
				
				tButton.setOnClickListener(new TabButtonClickListener(this));
			}
		}
	}
	
	final void toggle() {
		if (popupWindow == null) {
			// Built lazily on the first toggle, with the container at selectedIndex as its content
			// and a size of screen width by screen height. It is not focusable, and outside
			// touches are enabled.
			popupWindow = new PopupWindow((View) popupViews.get(selectedIndex), screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}
		
		if(mainToggle.isChecked()){
			if (!popupWindow.isShowing()) {
				showPopup(selectedIndex);
			} else {
				// The listener is attached only for this one dismissal. onDismiss detaches it, so
				// other dismissals do not reopen the popup. The old view is told first, while it is
				// still the content.
				popupWindow.setOnDismissListener(this);
				onPopupHidden();
				popupWindow.dismiss();
			}
		} else{
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				onPopupHidden();
			}
		}
	}
	
	@Override
	public void onDismiss() {
		showPopup(selectedIndex);
		popupWindow.setOnDismissListener(null);
	}
	
	private void showPopup(int index) {
		// The container at selectedIndex gets onShow before the content is switched to index. Both
		// callers in this class pass selectedIndex, so the two match.
		View v = ((RelativeLayout) popupViews.get(selectedIndex)).getChildAt(0);
		
		if(v instanceof TabPopupView){
			((TabPopupView)v).onShow();
		}
		
		if(popupWindow.getContentView() != popupViews.get(index)){
			popupWindow.setContentView((View) popupViews.get(index));
		}
		
		// Anchored to this view with no offset, so it opens directly below the bar.
		popupWindow.showAsDropDown(this, 0, 0);
	}
	
	/**
	 * Returns true only if a popup was open. It also unchecks mainToggle, so a later toggle starts
	 * from the closed state.
	 */
	public boolean dismissPopup() {
		boolean hidden = false;
		
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			onPopupHidden();
			if(mainToggle != null){
				mainToggle.setChecked(false);
			}
			
			hidden = true;
		}
		
		return hidden;
	}
	
	private void onPopupHidden() {
		View v = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
		
		if(v instanceof TabPopupView){
			((TabPopupView)v).onHide();
		}
	}
	
	/**
	 * The context must be an Activity, because it is cast to one to read the display size.
	 */
	private void initScreen(Context context){
		this.context = context;
		//获取屏幕宽高
		screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
		
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public interface OnTabSelectListener {
		void onTabSelect(int index);
	}
}
