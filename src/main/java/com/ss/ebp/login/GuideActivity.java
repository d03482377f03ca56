/*
 * Shows a three-page swipeable introduction with a row of dot indicators, then opens the login
 * screen. On creation it sets the first-run preference flag, builds one dot button per page, and
 * attaches a pager adapter and a page listener. The adapter builds each page on demand from the
 * guide_frame layout and the matching entry of bitmapsFull, and keeps it in mViews until the pager
 * destroys it. The listener moves the highlighted dot and shows the start button only on the final
 * page; tapping that button starts LoginActivity and finishes this activity. The page count of
 * three appears in bitmapsFull, the dot loop, the mViews size and the last-page check, so all four
 * must change together.
 */
package com.ss.ebp.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.example.applicationn.Applicationsc;
import com.ss.ebp.utils.SharedPreferencesUtils;

public class GuideActivity extends Activity implements View.OnClickListener {

	private final String TAG = GuideActivity.class.getSimpleName();
	/**
	 * One image per page, indexed by pager position; its length must match the three pages built
	 * elsewhere.
	 */
	private int[] bitmapsFull = { R.drawable.launch_bg, R.drawable.launch_bg, R.drawable.launch_bg };
	private TextView startView;
	/**
	 * Pages the adapter has created, indexed by position; its length is what getCount reports, and
	 * a slot is null while its page is not attached.
	 */
	private View[] mViews;
	private ViewPager vPager;
	private Resources resources;
	private LayoutInflater mLayoutInflater;
	/**
	 * The dot currently drawn as selected, kept so the next page change can reset it.
	 */
	private Button mPreSelectedBt;
	private MyPagerAdapter myPagerAdapter;
	private LinearLayout mNumLayout;
	/**
	 * Index of the selected page; it starts at 0, so the first dot is highlighted before any
	 * swipe.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		Applicationsc.addActivity(this);
		// Writes true under the first-run preference key each time this screen is created.
		new SharedPreferencesUtils(this).setPreferenceValue(SharedPreferencesUtils.PREFERENCE_IS_FIRST, true);
		vPager = (ViewPager) findViewById(R.id.vPager);
		mNumLayout = (LinearLayout) findViewById(R.id.num_layout);
		startView = (TextView) findViewById(R.id.guide_start_button);
		startView.setOnClickListener(this);

		resources = getResources();
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Decoded only to read the dot image's width and height, which size every dot button.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.point_normal);
		for (int i = 0; i < 3; i++) {
			Button bt = new Button(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
			layoutParams.setMargins(10, 0, 10, 0);
			bt.setLayoutParams(layoutParams);
			bt.setBackgroundResource(R.drawable.point_normal);
			mNumLayout.addView(bt);
		}
		mPreSelectedBt = (Button) mNumLayout.getChildAt(currentIndex);
		// Highlights the dot for the starting page, index 0.
		mPreSelectedBt.setBackgroundResource(R.drawable.point_select);
		mViews = new View[3];
		vPager = (ViewPager) findViewById(R.id.vPager);
		myPagerAdapter = new MyPagerAdapter();
		vPager.setAdapter(myPagerAdapter);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mViews = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.guide_start_button:
			Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishing removes the guide from the back stack, so pressing back on the login
			// screen does not return here.
			finish();
			break;

		default:
			break;
		}

	}

	private class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter() {

		}

		@Override
		public int getCount() {
			return mViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison matches a page to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.e(TAG, "destroyItem position = " + position);
			((ViewPager) container).removeView(mViews[position]);
			// Clearing the slot drops the reference; instantiateItem fills it again if the pager
			// brings the page back.
			mViews[position] = null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.e(TAG, "instantiateItem position = " + position);
			View view = mLayoutInflater.inflate(R.layout.guide_frame, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.productFull = (ImageView) view.findViewById(R.id.guide_product_image);
			// Decodes a fresh bitmap from the resource stream each time a page is created.
			Bitmap bitmapFull = new BitmapDrawable(getResources().openRawResource(bitmapsFull[position])).getBitmap();
			viewHolder.productFull.setImageBitmap(bitmapFull);
			mViews[position] = view;
			container.addView(view, 0);
			return view;
		}

	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example: swiping from page 0 to page 1 resets dot 0 to the normal image, marks dot 1
			// as selected and stores it as mPreSelectedBt; the start button is then hidden, and
			// only reaching position 2 shows it.
			currentIndex = position;
			if (mPreSelectedBt != null) {
				mPreSelectedBt.setBackgroundResource(R.drawable.point_normal);
			}
			Button currentBt = (Button) mNumLayout.getChildAt(currentIndex);
			currentBt.setBackgroundResource(R.drawable.point_select);
			mPreSelectedBt = currentBt;

			// the start button is only shown on the last page
			if (position == 2) {
				startView.setVisibility(View.VISIBLE);
			} else {
				startView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Holds the image view of a guide page while instantiateItem fills it.
	 */
	static class ViewHolder {
		ImageView productFull;
	}
}
