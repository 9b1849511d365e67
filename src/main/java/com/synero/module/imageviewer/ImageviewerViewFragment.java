/*
 * Hosts a PhotoViewPager with one zoomable page per URL from its arguments and reports page
 * changes to the hosting activity. newInstance stores the array and start index in the arguments.
 * onCreate reads them back and looks up the pager, and onCreateView attaches the adapter and moves
 * to the start page. onAttach requires the activity to implement PageSelectedListener and takes it
 * as a ClickListener only if it implements that too; onDetach clears the page listener.
 */
package com.synero.module.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.synero.module.framework.R;
import com.synero.module.library.base.BaseFragment;
import com.synero.module.library.util.ImageUtil;
import com.synero.module.library.widget.PhotoViewPager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看
 */
public class ImageviewerViewFragment extends BaseFragment{
	private static final String LIST = "list";
	private static final String INDEX = "index";
	private String[] mList;
	private PhotoViewPager mViewPager;
	private ClickListener mClickListener;
	private PageSelectedListener mListener;
	private int mIndex;
	/**
	 * The values go into the fragment arguments, so the list and index come back when the system
	 * recreates the fragment.
	 */
	public static ImageviewerViewFragment newInstance(String[] list,
			final int index) {
		ImageviewerViewFragment fragment = new ImageviewerViewFragment();
		Bundle args = new Bundle();
		args.putStringArray(LIST, list);
		args.putInt(INDEX, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mList = getArguments().getStringArray(LIST);
			mIndex = getArguments().getInt(INDEX);
		}
		setContentView(R.layout.imageviewer_photoview_fragment);
		// The pager is looked up here because onCreateView needs it already to attach the adapter.
		mViewPager = getContentView().findViewById(R.id.viewpager);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(pagerAdapter);//给viewpager设置适配器
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mListener != null) {
					mListener.onPageSelected(position, (position + 1) + "/"
							+ mList.length);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The page listener is registered before this so that a move to the start page is
		// reported; the direct call below also covers a start where the pager sees no page change,
		// such as page 0, so the activity's title and counter are filled either way.
		mViewPager.setCurrentItem(mIndex);
		if (mListener != null) {
			mListener.onPageSelected(mIndex,
					(mIndex + 1) + "/" + mList.length);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Jumps to a page; does nothing before onCreate has found the pager.
	 */
	public void setSelection(int position) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(position);
		}
	}

	@Override
	public void viewRefresh() {
	}

	@Override
	public void viewLoadMore() {
	}

	/**
	 * Builds each page on demand from mList; the inflated view itself is the page key, which
	 * isViewFromObject checks by identity and destroyItem removes.
	 */
	private class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public View instantiateItem(final ViewGroup container, int position) {
			View contentView = ViewGroup.inflate(container.getContext(), R.layout.imageviewer_photoview_item, null);
			final ProgressBar prograss = contentView.findViewById(R.id.prograss);
			PhotoView photoView = contentView.findViewById(R.id.matrix_image);

			//将缩略图后缀从图片链接中移除，显示原图
			String imgUrl = mList[position];
			if (imgUrl.contains(".thumb")) {
				imgUrl = imgUrl.substring(0, imgUrl.indexOf(".thumb"));
			}
			// A string without an http or https scheme, such as a file path, goes straight to
			// Glide; remote URLs go through ImageUtil, whose ready callback hides the page's
			// progress bar once the size is known.
			boolean isLocalFile = !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://");
			if (isLocalFile) {
				Glide.with(container.getContext()).load(imgUrl).dontAnimate().into(photoView);
			}else{
				ImageUtil.getInstance().displayImage(container.getContext(), photoView, imgUrl, new ImageUtil.ReadyListener(){
					@Override
					public void onReady(int width, int height) {
						prograss.setVisibility(View.GONE);
					}
				});

			}

			// Taps on the image reach the activity only if onAttach found it implements
			// ClickListener.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (mClickListener != null) {
						mClickListener.onClick();
					}
				}
			});

			container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return contentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public interface PageSelectedListener {
		public void onPageSelected(int pos, String title);
	}

	public interface ClickListener {
		public void onClick();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a PageSelectedListener fails this cast, and the
			// ClassCastException is rethrown with the host's name, so the fragment cannot attach
			// without the page callback.
			mListener = (PageSelectedListener) activity;
			mListener = (PageSelectedListener) activity;
			if(activity instanceof ClickListener) {
                mClickListener = (ClickListener) activity;
            }
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

}
