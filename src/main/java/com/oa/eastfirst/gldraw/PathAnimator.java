package com.oa.eastfirst.gldraw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.oa.eastfirst.entity.CityWeatherDetailInfo;
import com.oa.eastfirst.entity.DynamicDrawBo;
import com.oa.eastfirst.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PathAnimator {

	Point[] points;
	List<DynamicDrawBo> pathSegments;
	View view;
	boolean running = true;
	List<CityWeatherDetailInfo> cities;

	/**
	 * points must have at least cities.size() entries, and only that many are used. Animation
	 * starts from inside the constructor.
	 */
	public PathAnimator(Point[] points2, View view,
			List<CityWeatherDetailInfo> cities) {
		this.points = points2;
		this.view = view;
		this.cities = cities;

		buildSegments();
		animateSegment(0);
	}

	private void buildSegments() {
		List<Point> points = new ArrayList<Point>();
		pathSegments = new ArrayList<DynamicDrawBo>();
		for (int i = 0; i < cities.size(); i++) {
			points.add(this.points[i]);
		}
		// Fewer than two cities give no segments, so animateSegment(0) simply returns.
		if (points.size() > 1) {
			for (int i = 0; i < points.size() - 1; i++) {
				Point pi = points.get(i);
				Point pj = points.get(i + 1);
				DynamicDrawBo bo = new DynamicDrawBo(pi.x, pi.y, pj.x, pj.y);
				// Only the first segment is visible at first. Each later one is enabled when the
				// previous finishes.
				if (i == 0) {
					bo.shouldDraw = true;
				}

				pathSegments.add(bo);
			}
		}
	}

	public void animateSegment(final int index) {
		if (index < 0 || index >= pathSegments.size()) {
			return;
		}
		final DynamicDrawBo segment = pathSegments.get(index);

		// drawLines reads currX and currY as the moving end of the line, so these property names
		// must stay in step with it.
		ObjectAnimator kX = ObjectAnimator.ofFloat(segment, "currX", new float[] {
				segment.startX, segment.endX });
		ObjectAnimator kY = ObjectAnimator.ofFloat(segment, "currY", new float[] {
				segment.startY, segment.endY });

		kX.setDuration(100);
		kY.setDuration(100);

		kY.addUpdateListener(new AnimationInvalidator(this));

		AnimatorSet set = new AnimatorSet();

		set.cancel();
		set.setDuration(100);
		set.playTogether(kX, kY);
		set.addListener(new SegmentAnimListener(this, segment, index));
		set.start();
	}

	public void drawLines(Canvas canvas, Paint paint) {
		for (int i = 0; i < pathSegments.size(); i++) {
			DynamicDrawBo segment = pathSegments.get(i);
			if (segment.shouldDraw) {
				canvas.drawLine(segment.startX, segment.startY, segment.currX,
						segment.currY, paint);
			}
		}
	}

	public void drawCircles(Canvas canvas, Paint paint) {
		for (int i = 0; i < pathSegments.size(); i++) {
			DynamicDrawBo segment = pathSegments.get(i);
			if (segment.shouldDraw) {
				// The start dot is drawn only for the first segment. Each finished segment adds a
				// dot at its end.
				if (i == 0) {
					canvas.drawCircle(segment.startX, segment.startY,
							UiUtils.dpToPx(3.0), paint);
				}
				if (segment.animEnd) {
					canvas.drawCircle(segment.endX, segment.endY,
							UiUtils.dpToPx(3.0), paint);
				}
			}
		}
	}

	/**
	 * This only stops chaining to the next segment. The one already started still runs.
	 */
	public void stop() {
		this.running = false;
	}

}
