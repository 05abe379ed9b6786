package com.belvaren.ultimateshayari;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * Base of the screens that show their items in an AbsListView.
 */
public abstract class AbsListViewBaseActivity extends Activity {
	protected AbsListView listView;
}
