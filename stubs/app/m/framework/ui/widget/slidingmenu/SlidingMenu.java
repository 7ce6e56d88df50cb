package m.framework.ui.widget.slidingmenu;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for ShareSDK's sliding menu widget (m.framework.ui.widget.slidingmenu.SlidingMenu, shipped in the
 * ShareSDK framework jar): a plain layout; its context is the activity it was made for.
 */
public class SlidingMenu extends RelativeLayout {

	public SlidingMenu(Activity activity) {
		super(activity);
	}
}
