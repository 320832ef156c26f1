package com.oa.eastfirst.gldraw;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;

import com.soltetro.R;

import java.util.List;

/**
 * Keeps per-page GL state for a ViewPager. Scroll callbacks and tick() both hold lock, so curIndex
 * and scrollingForward never change in the middle of a frame.
 */
public class MultiPicManager implements ViewPager.OnPageChangeListener {

	public List<TextureItem> pics;
	MultiPicRenderer glContainer;

	TextureCache indicator;
	Handler handler;

	float offsetStep;

	float minOffset;
	float maxOffset;

	private float sideAngle;

	TextureItem prevPic;
	TextureItem nextPic;
	TextureItem curPic;

	int curIndex;
	int lastPage;
	float lastOffset;
	boolean scrollingForward;
	int pendingPage;

	Object lock;
	private long lastTickTime;
	static public int preloadRange = 9;

	long lastFpsTime;
	long frameCount;

	public void selectPage(int page) {
		pendingPage = page;
		indicator.setCurrentTexture(page);
	}

	public void restart() {
		for (TextureItem p : pics) {
			p.init();
		}

		int id = R.drawable.w_bg_qing_day;

		glContainer.picManager.setCurrentTexture(id);

		// The selection is re-applied only when pendingPage is nonzero.
		if (pendingPage != 0) {
			selectPage(pendingPage);
		}
	}

	public void tick() {
		synchronized (lock) {
			long now = SystemClock.uptimeMillis();
			// The frame delta is capped at 50 ms, so after a pause (or on the first tick)
			// animations advance at most 0.05 s instead of jumping.
			float deltaSecond = 0.001f * Math.min(50, now - lastTickTime);
			lastTickTime = now;

			countFrame();

			boolean shouldUpdate = false;
			if (this.curIndex >= 0 && this.curIndex < this.pics.size()) {
				TextureItem pic = this.pics.get(curIndex);
				pic.draw(deltaSecond);
				if (pic.isAnimating()) {
					shouldUpdate = true;
				}
			}
			// Besides the current page, only the neighbour in the scroll direction is drawn.
			if (scrollingForward) {
				if (this.curIndex + 1 >= 0
						&& this.curIndex + 1 < this.pics.size()) {
					TextureItem pic = this.pics.get(curIndex + 1);
					pic.draw(deltaSecond);
					if (pic.isAnimating()) {
						shouldUpdate = true;
					}
				}
			} else {
				if (this.curIndex - 1 >= 0) {
					TextureItem pic = this.pics.get(curIndex - 1);
					pic.draw(deltaSecond);
					if (pic.isAnimating()) {
						shouldUpdate = true;
					}
				}
			}
			// A redraw is requested only while a drawn page is still animating.
			if (shouldUpdate) {
				this.glContainer.surfaceView.requestRender();
			}

			this.recycleFarPics(this.curIndex);
		}
	}

	void countFrame() {
		long now = System.currentTimeMillis();
		frameCount++;
		if (now - lastFpsTime > 1000) {
			lastFpsTime = now;
			frameCount = 0; // reset frameCount
		}
	}

	/**
	 * Every page more than preloadRange (9) positions away gets notifyLoader on every tick. With
	 * index 0, that is pages 10 and up.
	 */
	private void recycleFarPics(int index) {
		for (int i = 0; i < pics.size(); i++) {
			int dis = Math.abs(index - i);
			if (dis > preloadRange) {
				pics.get(i).notifyLoader();
			}
		}
	}

	/**
	 * A negative offset scales the step by |maxOffset + offset|. Otherwise the full step is used.
	 * rightShift mirrors this with minOffset and a negated step.
	 */
	private float leftShift(float offset) {
		float offsetStep = this.offsetStep;
		if (offset < 0) {
			offsetStep = offsetStep * (Math.abs(maxOffset + offset));
		} else {
			offsetStep = this.offsetStep;
		}
		return offsetStep;
	}

	private float rightShift(float offset) {
		float offsetStep = -this.offsetStep;
		if (!(offset < 0)) {
			offsetStep = offsetStep * (Math.abs(minOffset + offset));
		} else {
			offsetStep = -this.offsetStep;
		}
		return offsetStep;
	}

	public void reload() {
		for (TextureItem pic : pics) {
			pic.reset();
			pic.setSurfaceView(this.glContainer.surfaceView);
		}

		this.indicator.clear();
		this.indicator.setItems(pics);

		onPageSelected(lastPage);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int position) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = position;
		// Message 1 carries the selected position and is sent 150 ms later.
		this.handler.sendMessageDelayed(msg, 150);

		for (int i = 0; i < pics.size(); i++) {
			if (i != position) {
				pics.get(i).clearTouch();
			} else {
				pics.get(i).markTouch();
			}
		}

		// Removing before re-posting means rapid selections leave one message 3, sent 2.1 s after
		// the last.
		this.handler.removeMessages(3);
		this.handler.sendEmptyMessageDelayed(3, 2100);
	}

	@Override
	public void onPageScrolled(int toPos, float offset, int arg2) {
		synchronized (lock) {
			scrollTo(toPos, offset);
		}
	}

	private void scrollTo(int toPos, float offset) {
		// curIndex moves only when scrolling settles (offset 0) or the page changes. During a drag
		// it stays on the starting page.
		if (offset == 0 || lastPage != toPos) {
			curIndex = toPos;
		}
		float offset2 = computeOffset(toPos, offset);
		this.scrollingForward = isCurrentIndex(toPos, offset);

		if (offset2 <= this.minOffset) {
			offset2 = this.minOffset;
		}
		if (offset2 >= this.maxOffset) {
			offset2 = this.maxOffset;
		}

		// The first page is never shifted to the positive side.
		if (curIndex == 0 && offset2 > 0) {
			offset2 = 0;
		}

		if (curIndex - 1 >= 0) {
			prevPic = pics.get(curIndex - 1);

			prevPic.setBgAlpha(this.sideAngle);
			prevPic.setTargetColor(rightShift(offset2), 0, 0);
		}
		if (curIndex >= 0 && curIndex < pics.size()) {
			curPic = pics.get(curIndex);

			curPic.setBgAlpha(offset2);
			curPic.setTargetColor(offset2 * 0.17f, 0, 0.5f);
		}

		if (curIndex + 1 >= 0 && curIndex + 1 < pics.size()) {
			nextPic = pics.get(curIndex + 1);

			nextPic.setBgAlpha(this.sideAngle);
			nextPic.setTargetColor(leftShift(offset2), 0, 0);
		}

		this.lastPage = toPos;
		this.lastOffset = offset;

		this.glContainer.surfaceView.requestRender();

	}

	private boolean isCurrentIndex(int toPos, float offset) {
		if (curIndex == toPos) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * On the current page this gives -2*offset (0.25 gives -0.5). From the page before, it gives
	 * (1-offset)*2 (0.25 gives 1.5).
	 */
	private float computeOffset(int toPos, float offset) {
		if (curIndex == toPos) {
			return -offset * 2;
		} else {
			return (1 - offset) * 2;
		}
	}

	/**
	 * A null item counts as nearby. Its texture id is compared against the page index.
	 */
	public boolean isNearby(TextureItem p) {
		if (p == null) {
			return true;
		}
		return Math.abs(p.getTextureId() - curIndex) <= 1;
	}

	public boolean isCurrentPic(TextureItem p) {
		if (p == null) {
			return false;
		}
		return p.getTextureId() == curIndex;
	}
}
