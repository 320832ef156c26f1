package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GroundOverlayHandler extends Handler {

	private final GroundOverlayActivity _this;

	GroundOverlayHandler(GroundOverlayActivity activity) {
		_this = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;
		// Message 0 runs the initial setup. The progress dialog is dismissed even if setup throws.
		case 0:
			try {
				_this.mapHelper.initMap();
				_this.startPlay();
				_this.stopped = true;
				_this.maskView.setVisibility(View.GONE);
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				_this.dissmissProgressDialog();
			}
			break;
		// Message 1 advances one frame every 200 ms. After the last frame it wraps to 0 and stops.
		// For example, totalCount 10 shows frames 1 to 9, then rests on 0.
		case 1:
			try {
				_this.currentIndex++;
				if (_this.currentIndex >= _this.totalCount) {
					_this.currentIndex = 0;
					if (!_this.loaded) {
						_this.loaded = true;
					}
					_this.seekBar.setProgress(_this.currentIndex);
					_this.showCurrentFrame();
					_this.stopPlay();
				} else {
					_this.seekBar.setProgress(_this.currentIndex);
					_this.showCurrentFrame();
					// Removing first keeps at most one pending tick.
					_this.handler.removeMessages(1);
					_this.handler.sendEmptyMessageDelayed(1, 200L);
				}
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
			break;
		}
	}

}
