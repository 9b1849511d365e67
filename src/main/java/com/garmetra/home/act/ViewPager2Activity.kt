/*
 * Plays a vertical, full-page feed of videos with ViewPager2 and starts the player of whichever
 * page is selected. On a page change every video in the global GSYVideoManager is released before
 * the new page starts. The activity passes pause, resume, back and destroy on to that manager so
 * that playback follows the screen's lifecycle.
 */
package com.garmetra.home.act

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.garmetra.common.base.BaseActivity
import com.garmetra.home.adapter.RecyclerItemNormalHolder
import com.garmetra.home.adapter.ViewPagerAdapter
import com.garmetra.home.databinding.ActivityViewPagerVideoBinding

class ViewPager2Activity : BaseActivity<ActivityViewPagerVideoBinding>() {

	var mAdapter: ViewPagerAdapter? = null
		private set

	override fun getLayoutId() = ActivityViewPagerVideoBinding.inflate(layoutInflater)

	// 延迟后开始播放指定位置的视频
	private fun playPosition(position: Int) {
		// The 50 ms delay gives the pager time to bind and lay out the page; if its holder is
		// still missing when the delay ends, nothing starts.
		mBinding?.viewPager2?.postDelayed({
			// Child 0 of ViewPager2 is its internal RecyclerView, and that is where the page
			// holder for a position is looked up.
			val currentViewPageItem =
				(mBinding?.viewPager2?.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
			if (currentViewPageItem != null) {
				val holderNext = currentViewPageItem as RecyclerItemNormalHolder
				holderNext.player.startPlayLogic()
			}
		}, 50)

	}

	override fun initData(savedInstanceState: Bundle?) {
		val srcList = arrayListOf<String>()
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		srcList.add("https://media.example/videos/sample-clip.mp4")
		val adapter = ViewPagerAdapter(this, srcList)
		mBinding?.viewPager2?.orientation = ViewPager2.ORIENTATION_VERTICAL
		mBinding?.viewPager2?.adapter = adapter
		mBinding?.viewPager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				super.onPageSelected(position)
				// This acts only when the manager has a playing position under the list tag and
				// the user moved to a different page; selecting the page that is already playing
				// does nothing.
				if (GSYVideoManager.instance().playPosition >= 0) {
					//对应的播放列表TAG
					if (GSYVideoManager.instance().playTag == "list_video_tag" && position != GSYVideoManager
							.instance().playPosition
					) {

						GSYVideoManager.releaseAllVideos()

						playPosition(position)
					}
				}
			}
		})

		playPosition(0)
	}


	override fun onBackPressed() {
		// This returns true when it has left full screen, and that consumes the back press.
		if (GSYVideoManager.backFromWindowFull(this)) {
			return
		}
		super.onBackPressed()
	}

	override fun onDestroy() {
		super.onDestroy()
		GSYVideoManager.releaseAllVideos()
	}

	override fun onPause() {
		super.onPause()
		GSYVideoManager.onPause()

	}

	override fun onResume() {
		super.onResume()
		GSYVideoManager.onResume(false)

	}
}
