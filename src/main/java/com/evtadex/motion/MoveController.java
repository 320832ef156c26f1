/*
 * Moves a point inside an elliptical area in response to touch drags and three-axis motion
 * segments, and plays each move as an animation of currentPoint. Drags step the point with
 * smartMove, and a release animates it back to the center. computeMoveAngle sums motion segments
 * over a timed window and turns a large enough planar movement into an angle. That angle either
 * starts a sweep at once or goes through MoveQueue. animateSwipe builds a back-and-forth sweep
 * through the center, and the listener classes recenter the controller when animations end.
 * initBounds must run first, and the flags animating, autoMoving, touchPending and disabled decide
 * which paths may run.
 */
package com.evtadex.motion;

import android.util.Log;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evtadex.core.RendererFactory;
import com.evtadex.effects.EllipseGeometry;
import com.evtadex.geom.Ellipse;
import com.evtadex.geom.Point2D;
import com.evtadex.geom.Point3;
import com.evtadex.geom.ScreenRect;
import com.evtadex.geom.Vec3;
import com.evtadex.input.ScreenMath;
import com.evtadex.renderers.MaskRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MoveController {
	
	/**
	 * Holds recent swipe angles newest first, because push adds at the head. It decides when a new
	 * angle should interrupt the sweep in progress, and the head is treated as the sample now
	 * playing.
	 */
	public class MoveQueue{
		
		public LinkedList<AngleSample> samples = new LinkedList<MoveController.AngleSample>();
		/**
		 * Time of the last accepted trigger; zero means none yet, so the first check passes
		 * whatever minIntervalMillis is.
		 */
		long lastTriggerTime;
		
		long minIntervalMillis = 1000;
		/**
		 * Counts queued samples more than π away from the new angle; if over two are that far off,
		 * drops the entries at index 2 then 1, keeping the head. Example: [a,b,c,d] becomes [a,d],
		 * then the push gives [new,a,d].
		 */
		public void addSample(AngleSample sample){
			float angle = sample.angle;
			int count=0;
			for(AngleSample s : samples){
				if(Math.abs(s.angle - angle)>Math.PI){
					count++;
				}
			}
			if(count > 2){
				if (samples.size() > 2) {
					samples.remove(2);
				}
				if (samples.size() > 1) {
					samples.remove(1);
				}
			}
			samples.push(sample);
		}
		
		/**
		 * Can return true at most once per minIntervalMillis. A trigger needs more than one queued
		 * sample over π/2 away from selected or on the other side of zero; the queue is then
		 * cleared and the time recorded. Example: selected 1.0 with samples 4.0 and 3.5 counts 2
		 * and triggers.
		 */
		public boolean shouldTrigger(AngleSample selected){
			boolean flag = false;
			long time = System.currentTimeMillis();
			if(lastTriggerTime == 0 || (time - lastTriggerTime) >= minIntervalMillis){
				int count=0;
				Iterator<AngleSample> it = samples.iterator();
				float angle = selected.angle; 
				while(it.hasNext()){
					AngleSample next = it.next();
					float sampleAngle = next.angle;
					if((Math.abs(sampleAngle - angle)>1.5707963267948966)||
							(Math.signum(sampleAngle)!=Math.signum(angle)) ){
						count++;
					}
				}
				if(count>1){
					AngleSample sample = samples.getFirst();
					selected = copySample(sample);
					samples.clear();
					lastTriggerTime = time;
					flag = true;
				}
			}
			return flag;
		}
		/**
		 * Drops the head, the sample that just finished, if there is one; the result is null
		 * either way, so callers read the new head with element().
		 */
		public AngleSample popSample() {
			if (samples.size() > 0) {
				samples.removeFirst();
				return null;
			} else
				return null;
		}
	}

	class AngleSample{
		public float angle;
		public float magnitude;
	}
	
	public class PointHistory{
		
		public LinkedList<Point2D> points = new LinkedList<Point2D>();
		
		long timeoutMillis = 1000;
		
		public void push(Point2D p){
			points.push(p);
		}
		
	}
	
	/**
	 * Movement area set by initBounds; its center is where the point rests and returns to. Every
	 * touch and animation path reads it, so initBounds must run before them.
	 */
	Ellipse bounds;

	/**
	 * Half-range of the clamp box around the bounds center used by smartMove, chosen by size tier
	 * in initBounds.
	 */
	float maxX = 0.0f;

	float maxY = 0;

	/**
	 * Fixed distance smartMove moves the point per accepted event, however far the pointer moved.
	 */
	float stepX = 0.005f;

	float stepY = 0.005f;

	/**
	 * Reference for smartMove's comparison: the last pointer position during a drag, but reset to
	 * the point's own position after animations.
	 */
	float anchorX = 0.0f;

	float anchorY = 0.0f;

	/**
	 * True from returnToCenter until its listener finishes; blocks touch handling and new swipes.
	 */
	public boolean animating;

	/**
	 * Set by the full-mode animateSwipe and cleared by resetAfterMove; blocks touch handling
	 * meanwhile.
	 */
	boolean autoMoving;
	
	/**
	 * Makes the next smartMove take the pointer position as its anchor; handleRelease re-arms it.
	 */
	boolean firstTouch = true;
	
	float angleSpan = 0f;
	
	float angleCenter = 0f;
	
	float lastAngle = 0f;
	
	/**
	 * Minimum accumulated length for a movement to count as a swipe; computeMoveAngle lowers it to
	 * 1.8 whenever the trajectory path is enabled.
	 */
	float moveThreshold = 2f;
	float defaultAngleSpan = 4f;
	
	
	/**
	 * Sentinel for a point not yet placed; smartMove replaces it with the bounds center, and
	 * initBounds overwrites it.
	 */
	public float currentX = -1.11111E08F;

	public float currentY = -1.11111E08F;
	
	boolean stopped = false;

	float touchX = 0;

	float touchY = 0;
	
	Trajectory trajectory = new Trajectory();
	
	Point3 lastSample = null;

	long delayMillis = 200L;

	float speedLimit = 3;
	
	private boolean trajectoryEnabled = true;

	/**
	 * Sums motion across computeMoveAngle calls. startTime opens a recording window, and
	 * lastSaveTime marks when a swipe was last emitted, which starts a cooldown.
	 */
	class Trajectory {

		float xLength;

		float yLength;
		
		float zLength;

		long lastSaveTime;
		
		long startTime;
		
		boolean recording ;

		final float timeLimit = 1000;
		
		final float lengthLimit = 1500;

		/**
		 * True within lengthLimit (1500) ms of a saved swipe; meanwhile computeMoveAngle returns
		 * no angle. A zero lastSaveTime means nothing has been saved yet.
		 */
		public boolean isActive() {
			long currTime = System.currentTimeMillis();
			return lastSaveTime != 0 && (currTime - lastSaveTime < lengthLimit);
		}

		/**
		 * Reads the controller's current moveThreshold, so changing that field changes this test.
		 */
		public boolean exceedsThreshold() {
			return Math.abs(xLength) > moveThreshold
					|| Math.abs(yLength) > moveThreshold;
		}
		
		/**
		 * True once over timeLimit (1000) ms have passed since recording started; stays true until
		 * startRecording runs again.
		 */
		public boolean isTimedOut() {
			long currTime = System.currentTimeMillis();
			return startTime != 0 && (currTime - startTime > timeLimit);
		}
		
		public void startRecording() {
			recording = true;
			startTime = System.currentTimeMillis();
		}

		/**
		 * Clears only the lengths; the recording flag and both timestamps keep their values.
		 */
		public void reset() {
			xLength = 0;
			yLength = 0;
			zLength = 0;
		}
		
		public void accumulate(float xDelta, float yDelta,
				float zDelta) {
			// Once xLength or yLength passes moveThreshold it stops growing. zLength always
			// accumulates.
			if (!(Math.abs(xLength) > moveThreshold)) {
				xLength += xDelta;
			}
			if (!(Math.abs(yLength) > moveThreshold)) {
				yLength += yDelta;
			}
			zLength += zDelta;
		}
	}
	
	Object lock = new Object();

	// Angle of the line between the two points, adjusted by quadrant
	public static float angleBetween(Point2D p1, Point2D p2) {
		// The result is the direction from p2 to p1 in [0, 2π), measured counterclockwise with y
		// growing downward. Example: p1 (3,1) and p2 (0,4) give atan(-1) = -π/4, which the first
		// branch negates to π/4.
		float result = 0.0f;
		// Vertical case avoids dividing by zero: p1 with the larger y gives 3π/2, otherwise π/2,
		// including equal points.
		if (p1.x == p2.x) {
			result = p1.y > p2.y ? 4.712389f : 1.5707964f;
		} else {
			float angle = (float) Math.atan((p1.y - p2.y) / (p1.x - p2.x));
			if (angle == Float.NaN) {
				angle = 0.0f;
			}
			// Each branch maps atan's (-π/2, π/2) result into the quadrant given by the signs of
			// the differences. With equal y none of them match, and the check below decides.
			if (p1.x > p2.x && p1.y < p2.y) {
				angle = -angle;
			} else if (p1.x < p2.x && p1.y < p2.y) {
				angle = (float) (Math.PI - angle);
			} else if (p1.x < p2.x && p1.y > p2.y) {
				angle = (float) (Math.PI - angle);
			} else if (p1.x > p2.x && p1.y > p2.y) {
				angle = (float) (2 * Math.PI - angle);
			}
			// Horizontal case: 0 when p1 lies right of p2, π otherwise.
			if (p1.y == p2.y) {
				if (!(p1.x > p2.x)) {
					result = 3.1415927f;
				}
			} else {
				result = angle;
			}
		}
		return result;
	}

	/**
	 * normalizeAngle reads the previous center and span, so it must run before the span is reset.
	 * The point's current position is kept as startPoint.
	 */
	public void beginTouch(float angle, float offsetAngle) {
		angleCenter = normalizeAngle(angle,offsetAngle);
		angleSpan = defaultAngleSpan;
		stopped = false;
		startPoint = new Point2D();
		startPoint.x = currentX;
		startPoint.y = currentY;
	}

	/**
	 * Builds and logs a label for the range the angle falls in, followed by the angle. Exactly
	 * π/2, exactly 3π/2, negatives and values above 2π all take the axis branch.
	 */
	private String describeQuadrant(float angle) {
		String quad = "";
		if (angle < Math.PI / 2 && angle >= 0) {
			quad = quad + "第一相限";
		} else if (angle > 3*Math.PI / 2 && angle <= 2*Math.PI) {
			quad = quad + "第四相限";
		} else if (angle > Math.PI / 2 && angle <= Math.PI) {
			quad = quad + "第二相限";
		} else if (angle < 3*Math.PI / 2 && angle > Math.PI) {
			quad = quad + "第三相限";
		} else {
			quad = quad + "坐标轴" + angle;
		}
		quad = quad + angle;
		Log.d("MoveLogic", "角度相限:"+quad + " localCurrAngle" + angle);
		return quad;
	}

	/**
	 * Turns one segment (start minus end) into a swipe angle, or Float.MAX_VALUE when there is
	 * none. With the trajectory path enabled, delta is also an output. It is zeroed while a window
	 * records or proves too short, and set to the absolute summed lengths when a window completes.
	 */
	public float computeMoveAngle(Vec3 delta, Point3 start, Point3 end) {
		float segmentX = start.x - end.x;
		float segmentY = start.y - end.y;
		if (moveQueue == null) {
			moveQueue = new MoveQueue();
		}
		float angle = Float.MAX_VALUE;
		
		float zOffset = start.z - end.z;
		
			// During the cooldown after a saved swipe the whole computation is skipped, so angle
			// stays Float.MAX_VALUE.
			if(!trajectory.isActive()){
				
				// The first segment of a window only opens it with a reset and a start time; that
				// segment itself is not summed.
				if(trajectory.recording){

					trajectory.accumulate(segmentX, segmentY, zOffset);

				}else{
					
					trajectory.reset();

					trajectory.startRecording();

				}
				if(trajectoryEnabled){
				
				moveThreshold = 1.8f;
				
				// Calls within the first 1000 ms only accumulate. The first call after that ends
				// the window: too little movement discards it so the next call opens a new one,
				// otherwise delta gets the lengths and the cooldown begins.
				if(!trajectory.isTimedOut()){
					
					delta.x = 0.0f;

					delta.y = 0.0f;

					delta.z =  0.0f;
					
                    return angle;

				}else{
					if(!trajectory.exceedsThreshold()){

						delta.x = 0;

						delta.y = 0;

						delta.z =  0;
						
						trajectory.recording = false;

						return angle;
						
					}
					delta.x = Math.abs(trajectory.xLength);

					delta.y = Math.abs(trajectory.yLength);

					delta.z = Math.abs(trajectory.zLength);
					
					trajectory.recording = false;
					
					trajectory.lastSaveTime = System.currentTimeMillis();
					
					Log.d("MoveLogic","guiji.saveTime"+trajectory.startTime+" currTime"+System.currentTimeMillis());

				}

			}
			
				// When depth change dominates and passes the threshold, no angle is produced; only
				// planar movement becomes a direction.
				if (delta.z > delta.y && delta.z > delta.x
						&& delta.z > moveThreshold) {
					
				} else if (delta.x > moveThreshold || delta.y > moveThreshold) {
					
					angle = (float) Math.atan(delta.y/delta.x);
					
					if(trajectoryEnabled){
						// Axes are swapped and negated. Example: xLength -3 and yLength 0.5 give
						// dx -0.5 and dy 3, so atan(-0.167) = -0.165; the dx<0, dy>0 branch adds
						// 2π for 6.118.
						float dx = -trajectory.yLength;
						float dy = -trajectory.xLength;
						angle = (float) Math.atan(dx/dy);
						Log.d("MoveLogic", "yao raodongAngle"+angle);

						// These branches shift the result into [0, 2π); if dx or dy is exactly
						// zero, none applies and the raw atan value is kept.
						if(dx>0&&dy>0){
							if (angle < 0) {
								Log.d("MoveLogic", "一出现负值" + angle);
							}
						}else if(dx<0&&dy>0){
							angle = (float) (2*Math.PI+angle);
							if (angle < 0) {
								Log.d("MoveLogic", "4出现负值" + angle);
							}
						}else if(dx>0&&dy<0){
							angle = (float) (Math.PI+angle);
							
							if (angle < 0) {
								Log.d("MoveLogic", "2出现负值" + angle);
							}
						}else if(dx<0&&dy<0){
							angle = (float) (Math.PI+angle);
							if (angle < 0) {
								Log.d("MoveLogic", "3出现负值" + angle);
							}
						}
						
						Log.d("MoveLogic", "yao guiji.xLength"+trajectory.xLength+" guiji.yLength"+trajectory.yLength+"  " + describeQuadrant(angle));
					}

				}
		
			}
			
			// Sensed swipes are dropped while an animation runs or a finger is down.
			if (angle != Float.MAX_VALUE && !animating
					&& !touchPending) {
				AngleSample sample = new AngleSample();
				sample.angle = angle;
				sample.magnitude = 0;
				if(trajectoryEnabled){
					animateSwipe(angle, 0);
				}else{
					// An empty queue plays the angle at once and then stores it as the head;
					// otherwise shouldTrigger decides whether it interrupts.
					boolean flag = false;
					if(moveQueue.samples.isEmpty()){
						animateSwipe(angle, 0);
					}else{
						flag = moveQueue.shouldTrigger(sample);
					}
					// A sample is stored only while the queue holds at most maxQueueSize entries.
					if(moveQueue.samples.size() <= maxQueueSize){
						if(flag){
							// stopTrigger keeps NextMoveListener from running resetAfterMove for
							// the cancelled set. shouldTrigger already cleared the queue, so the
							// added sample becomes the head and startNextQueued plays it from the
							// point's current spot.
							if(animatorSet != null){
					            stopTrigger = true;
					            animatorSet.cancel();
					            Log.d("MoveLogic", "stopTrigger"+stopTrigger);
					            moveQueue.addSample(sample);
					            startNextQueued();
					            }else{
					            	moveQueue.addSample(sample);
					            }
						}else{
							moveQueue.addSample(sample);
						}
					}
					
				}
			}
			return angle;

	}

	/**
	 * Records the press point for handleRelease and marks a touch pending. disabled starts true,
	 * so this and the other touch handlers do nothing until it is cleared.
	 */
	public void onTouchPressed(Point2D pointB) {
		if (!disabled && !animating && !autoMoving) {
			touchX = pointB.x;
			touchY = pointB.y;
			touchPending = true;
		}
	}
	
	public AngleSample copySample(AngleSample sample){
		AngleSample target = new AngleSample();
		target.angle = sample.angle;
		target.magnitude = sample.magnitude;
		return target;
	}

	/**
	 * Computes the direction from the press point to pointB, animates the point back to the center
	 * and stores the direction through beginTouch. The pending flag and firstTouch are reset even
	 * during an animation, but then the method returns false.
	 */
	public boolean handleRelease(Point2D pointB) {
		if (!disabled) {
			touchPending = false;
			firstTouch = true;
			if (!animating && !autoMoving) {
				Point2D pointA = new Point2D();
				pointA.x = touchX;
				pointA.y = touchY;
				float angle = angleBetween(pointB, pointA);
				returnToCenter();
				if (angle != Float.MAX_VALUE) {
					beginTouch(angle, 0);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Each move while enabled marks a touch pending. When idle, it returns smartMove's result,
	 * which is null if the move was too small.
	 */
	public Point2D onTouchMove(Point2D pointB) {
		if (!disabled) {
			touchPending = true;
			if (!animating && !autoMoving) {
				Point2D next = smartMove(pointB);
				return next;
			}
		}
		return null;
	}

	public Point2D makePoint(float x, float y) {
		Point2D pt = new Point2D();
		pt.x = x;
		pt.y = y;
		return pt;
	}

	MoveQueue moveQueue;

	/**
	 * Syncs currentPoint to the logical position before animating. animating stays set until
	 * ReturnToCenterListener clears it.
	 */
	public void returnToCenter() {
		animating = true;
		currentPoint.x = currentX;
		currentPoint.y = currentY;
		ObjectAnimator ax = ObjectAnimator.ofFloat(currentPoint, "x", new float[] {
				currentX,
				bounds.centerX }).setDuration(moveDuration);
		ObjectAnimator ay = ObjectAnimator.ofFloat(currentPoint, "y", new float[] {
				currentY,
				bounds.centerY }).setDuration(moveDuration);
		AnimatorSet set = new AnimatorSet();
		set.addListener(new ReturnToCenterListener(this));
		set.playTogether(ax, ay);
		set.setDuration(moveDuration).start();
	}

	private float distance(Point2D p1, Point2D p2) {
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}
	
	Point2D startPoint = null;

	long moveDuration = 300;
	
	public Point2D currentPoint = new Point2D();
	
	long sweepDuration = 300;
	
	long returnDuration = 300;
	
	long finalDuration = 300;
	
	boolean simpleMode = true;
	
	EllipseGeometry ellipseGeometry = new EllipseGeometry(currentPoint);
	
	/**
	 * Created on first use in simple mode and reused after that.
	 */
	FallbackMover fallbackMover;
	
	/**
	 * Full mode moves the point to the endpoint nearer to it, then sweeps source to target and
	 * back trigSize times, then returns to the center. The whole chain is one AnimatorSet. Simple
	 * mode hands the work to fallbackMover and raises sweepDuration to 700.
	 */
	public void animateSwipe(float angle, float magnitude) {
		if(!simpleMode){
		currentPoint.x = currentX;
		currentPoint.y = currentY;
		Point2D p1 = new Point2D();
		p1.x = bounds.centerX;
		p1.y = bounds.centerY;
		Point2D p2 = new Point2D();
		p2.x = currentX;
		p2.y = currentY;
		angleBetween(p1, p2);

		Point2D[] endPoints = computeEndpoints(angle, magnitude);
		Point2D beginP = endPoints[0]; 
		Point2D endP = endPoints[1];
		Point2D source = null;
		Point2D target = null;
		if (distance(currentPoint, beginP) < distance(currentPoint, endP)) {
			source = beginP;
			target = endP;
		} else {
			source = endP;
			target = beginP;
		}
		Log.d("MoveLogic", "beginP"+beginP + "endP"+endP);
		autoMoving = true;
		// Four sweeps normally, one when more samples wait, so queued swipes are reached sooner.
		int trigSize = 4;
		if(moveQueue.samples.size()>1){
			trigSize = 1;
		}

		ObjectAnimator toXA = ObjectAnimator.ofFloat(currentPoint, "x", new float[] {
				currentX, source.x }).setDuration(sweepDuration);
		ObjectAnimator toYA = ObjectAnimator.ofFloat(currentPoint, "y", new float[] {
				currentY, source.y }).setDuration(sweepDuration);

		List<Animator> animators = new ArrayList<Animator>();

		// Each repeat runs 20 ms longer than the one before, and its return leg 20 ms more. With
		// 300 ms bases: 300/320, 320/340, 340/360, 360/380.
		long offset = 0;

		for (int i = 0; i < trigSize; i++) {
			if (i == 0) {
				offset = 0;
			}
			ObjectAnimator toXA2 = ObjectAnimator.ofFloat(currentPoint, "x",
					new float[] { source.x, target.x }).setDuration(
					sweepDuration + offset);
			ObjectAnimator toYA2 = ObjectAnimator.ofFloat(currentPoint, "y",
					new float[] { source.y, target.y }).setDuration(
					sweepDuration + offset);
			ObjectAnimator toXA3 = ObjectAnimator.ofFloat(currentPoint, "x",
					new float[] { target.x, source.x }).setDuration(
					returnDuration + offset+20);
			ObjectAnimator toYA3 = ObjectAnimator.ofFloat(currentPoint, "y",
					new float[] { target.y, source.y }).setDuration(
					returnDuration + offset+20);
			offset = offset +20;

			animators.add(toXA2);
			animators.add(toYA2);
			animators.add(toXA3);
			animators.add(toYA3);
		}
		ObjectAnimator toXA4 = ObjectAnimator.ofFloat(currentPoint, "x", new float[] {
				source.x, bounds.centerX }).setDuration(finalDuration);
		ObjectAnimator toYA4 = ObjectAnimator.ofFloat(currentPoint, "y", new float[] {
				source.y, bounds.centerY }).setDuration(finalDuration);

		AnimatorSet set = new AnimatorSet();
		set.addListener(new NextMoveListener(this));
		set.play(toXA).with(toYA).before(animators.get(0));
		
		// chain each sweep out and back, then the next sweep (or the final return)
		for(int i=0;i<animators.size();i=i+4){
			
			Animator s = animators.get(i);
			Animator e = animators.get(i+1);
			Animator s2 = animators.get(i+2);		
			Animator e2 = animators.get(i+3);
			// Each group of four animators is one out-and-back; the last return leg chains into
			// the final move to the center.
			Animator next = i+4>=animators.size()?toXA4:animators.get(i+4);
			
			set.play(s).with(e).before(s2);
			set.play(s2).with(e2).before(next);
			
		}
		
		set.play(toXA4).with(toYA4);
		set.start();
		
		// Kept so computeMoveAngle can cancel it when a new swipe interrupts.
		animatorSet = set;
		}else{
			sweepDuration = 700;
			if (fallbackMover == null) {
				fallbackMover = new FallbackMover(currentPoint,this);
			}
			fallbackMover.start(angle, magnitude);
		}

	}
	
	public void cancelPendingMove(){
		if(fallbackMover != null){
			fallbackMover.stop();
		}
		
	}

	/**
	 * Commits the animated position as current and anchor position, drops the finished head, and
	 * plays the next sample if one remains. Returns whether it did, and always clears stopTrigger.
	 */
	protected boolean playNextQueued() {
		boolean flag = false;
		if (moveQueue!=null && moveQueue.samples.size() > 0) {
					anchorX = currentX = currentPoint.x;
					anchorY = currentY = currentPoint.y;
					moveQueue.popSample();
					if (!moveQueue.samples.isEmpty()) {
						AngleSample sample = moveQueue.samples.element();
						if(sample!=null){
							flag = true;
							animateSwipe(sample.angle, sample.magnitude);	
						}
					}

		}
		stopTrigger = false;
		return flag;
	}

	/**
	 * Runs when a swipe set ends without interruption. Resets the logical position to the center,
	 * where the final leg left the point, ends autoMoving, drops the finished sample and plays the
	 * next.
	 */
	protected void resetAfterMove() {
		currentX = bounds.centerX;
		currentY = bounds.centerY;
		anchorX = currentX;
		anchorY = currentY;
		autoMoving = false;
		
		if (moveQueue!=null) {
			moveQueue.popSample();
			if (!moveQueue.samples.isEmpty()) {
				AngleSample sample = moveQueue.samples.element();
				if(sample!=null){
					animateSwipe(sample.angle, sample.magnitude);	
				}
				
			}
		}
		stopTrigger = false;
	}
	
	/**
	 * Unlike playNextQueued, this does not pop first: the queue was just cleared and refilled, so
	 * the head is the new sample.
	 */
	protected void startNextQueued() {
		anchorX = currentX = currentPoint.x;
		anchorY = currentY = currentPoint.y;
		if(moveQueue!=null){
			
		Log.d("MoveLogic", "startNextIfExist" + moveQueue.samples.size());

		if (!moveQueue.samples.isEmpty()) {
			AngleSample sample = moveQueue.samples.element();
			if(sample!=null){
				animateSwipe(sample.angle, sample.magnitude);	
			}
			
		}


		}
	}

	AnimatorSet animatorSet;
	
	long idleDuration = 900;
	
	long fastDuration = 400;
	
	long slowDuration = 400;
	
	long maxDuration = 800;
	
	Spring springLeft = new Spring();
	Spring springRight = new Spring();
	Spring springUp = new Spring();
	Spring springDown = new Spring();
	
	Tweener moveTracker = new Tweener();
	
	// Scales the sweep by magnitude and by the size of the bounds
	private float speedFactor(float angleMag){
	
		// Base factor by magnitude: above 6 gives 0.9, above 5 gives 0.85, above 4 gives 0.7,
		// above 3 gives 0.6, otherwise 0.5. A magnitude of exactly 0 returns 0.6 at once, without
		// the bounds weight.
		float factor = 0.6f;
		if(angleMag > 6){
			factor = 0.9f;
		}else if(angleMag == 0){
		    return factor;
		}else if(angleMag>5){
			factor = 0.85f;
		}else if(angleMag>4){
			factor = 0.7f;
		}else if(angleMag>3){
			factor = 0.6f;
		}else{
			factor = 0.5f;
		}
        
		// The weight grows as the bounds shrink, but above a half-width of 1 it is halfWidth/100.
		// Example: magnitude 4.5 with halfWidth 0.5 gives 0.7 × 0.7 = 0.49.
		float weight = 0.5f;
		
		if(bounds.halfWidth>1){
			weight = bounds.halfWidth/100;
		}else if(bounds.halfWidth>0.8){
			weight = 0.5f;
		}else if(bounds.halfWidth>0.7){
			weight = 0.55f;
		}else if(bounds.halfWidth>0.6){
			weight = 0.6f;
		}else if(bounds.halfWidth>0.4){
			weight = 0.7f;
		}else if(bounds.halfWidth>0.3){
			weight = 0.8f;
		}else if(bounds.halfWidth>0.2){
			weight = 0.85f;
		}else{
			weight = 1;
		}
        
        factor = weight*factor;
        
        return factor;
	}
	
	
	/**
	 * Returns two points opposite each other across the center along angle. Example: center (0,0),
	 * half sizes 0.5 and 0.4, magnitude 0 (factor 0.6) and angle 0 give (0.3, 0) and about (-0.3,
	 * 0).
	 */
	public Point2D[] computeEndpoints(float angle, float magnitude) {
		Point2D pt1 = new Point2D();
		Point2D pt2 = new Point2D();
		Point2D[] pts = new Point2D[2];
		pts[0] = pt1;
		pts[1] = pt2;
		float speedFactor = speedFactor(magnitude);
		pt1.depth = speedFactor;
		pt1.size = angle;
		pt2.depth = speedFactor;
		pt2.size = (float) (angle+Math.PI);
		
		pt1.x = (float) (bounds.centerX + bounds.halfWidth * speedFactor * Math.cos(angle));
		pt1.y = (float) (bounds.centerY + bounds.halfHeight * speedFactor * Math.sin(angle));
		pt2.x = (float) (bounds.centerX + bounds.halfWidth * speedFactor * Math.cos(angle+Math.PI));
		pt2.y = (float) (bounds.centerY +speedFactor*bounds.halfHeight * Math.sin(angle+Math.PI));
		return pts;
	}

	boolean touchPending = false;

	/**
	 * Blends an angle with angleCenter. Negatives get π added, and angles over π/2 from the center
	 * become 2π minus the angle. It then returns the midpoint, or the angle unchanged when the
	 * span or center is zero. Example: center 1.0 and angle 3.0 reflect to 3.283, giving 2.142.
	 */
	public float normalizeAngle(float localCurrAngle, float offsetAngle) {
		if(localCurrAngle < 0){
			localCurrAngle = (float) (Math.PI+localCurrAngle);
		}
		
		if(angleSpan==0||angleCenter==0){
			return localCurrAngle;
		}
		
		if(Math.abs(localCurrAngle - angleCenter) > 1.5707963267948966){
			localCurrAngle = (float) (6.283185307179586 - localCurrAngle);
		}

		float min = Math.min(angleCenter, localCurrAngle);
		float max = Math.max(angleCenter, localCurrAngle);

		float span = max - min;
		float half = span / 2f;
		
		float localOffsetAngle = min + half;

		localCurrAngle = localOffsetAngle;
		
		return localCurrAngle;
	}

	boolean disabled = true;

	public void initBounds(MaskRenderer renderer) {
		ScreenRect project = RendererFactory.getProject();
		float paddingX = ScreenMath.toNormalized(project.getWidth(),
				renderer.canvasWidth) / 2.0f;
		float paddingY = ScreenMath.toNormalized(project.getHeight(),
				renderer.canvasHeight) / 2.0f;

		float cx = ScreenMath.toNdc(project.getCenterX(), renderer.canvasWidth);
		float cy = ScreenMath.toNdcInverted(project.getCenterY(),
				renderer.canvasHeight);
		float cx2 = project.getCenterX();
		float cy2 = project.getCenterY();

		float currWidth = Math.abs(project.getWidth());
		float currHeight = Math.abs(project.getHeight());

		currWidth = currWidth / 2;
		currHeight = currHeight / 2;

		// Divides the full extent by a tier divisor. Example: width 1.2 gives a half of 0.6, which
		// is not above 0.6, so maxX = 1.2 / 6 = 0.2.
		if (currWidth > 0.8) {
			maxX = 2 * currWidth / 8f;
		} else if (currWidth > 0.7) {
			maxX = 2 * currWidth / 7f;
		} else if (currWidth > 0.6) {
			maxX = 2 * currWidth / 6.5f;
		} else if (currWidth > 0.5) {
			maxX = 2 * currWidth / 6f;
		} else if (currWidth > 0.4) {
			maxX = 2 * currWidth / 5.5f;
		} else if (currWidth > 0.3) {
			maxX = 2 * currWidth / 5.5f;
		} else {
			maxX = 2 * currWidth / 5f;
		}
		if (currHeight > 0.8) {
			maxY = 2 * currHeight / 8f;
		} else if (currHeight > 0.7) {
			maxY = 2 * currHeight / 7f;
		} else if (currHeight > 0.6) {
			maxY = 2 * currHeight / 6.5f;
		} else if (currHeight > 0.5) {
			maxY = 2 * currHeight / 6f;
		} else if (currHeight > 0.4) {
			maxY = 2 * currHeight / 5.5f;
		} else if (currHeight > 0.3) {
			maxY = 2 * currHeight / 5.5f;
		} else {
			maxY = 2 * currHeight / 5f;
		}
		// The point and the anchor start at the same center that is passed to the ellipse.
		this.currentX = cx2;
		this.anchorX = cx2;
		this.currentY = cy2;
		this.anchorY = cy2;

		this.bounds = new Ellipse();

		this.bounds.setBounds(maxX * 2, maxY * 2, cx2, cy2);
		
		currentPoint.x = cx2;
		currentPoint.y = cy2;

	}


	/**
	 * Steps the point once per axis toward the pointer's movement, clamps it within ±maxX and
	 * ±maxY of the center, mirrors it into currentPoint and records it. Returns null when ignored,
	 * else an empty point. Example: anchor (100,200) and pointer (110,195) raise currentX and
	 * lower currentY by one step.
	 */
	public Point2D smartMove(Point2D pointB) {
		float currMouseX = pointB.x;
		float currMouseY = pointB.y;
		Log.d("MoveLogic", "smartMove"+currMouseX + " mouseY " + currMouseY);
		
		// The first move of a touch only sets the anchor, so the check below returns null for it.
		if(firstTouch){
			firstTouch = false;
			anchorX = currMouseX;
			anchorY = currMouseY;
		}

		// Movement under 1 on both axes keeps the old anchor, so slow drags add up until they pass
		// 1.
		if (Math.abs(currMouseX - anchorX) < 1
				&& Math.abs(currMouseY - anchorY) < 1) {
			return null;
		}
		
		if(currentY==-1.11111E08F){
			currentY = bounds.centerY;
		}
		
		if(currentX==-1.11111E08F){
			currentX = bounds.centerX;
		}

		if (currMouseY > anchorY) {
			currentY = currentY + stepY;
		} else if (currMouseY < anchorY) {
			currentY = currentY - stepY;
		}
		if (currMouseX > anchorX) {
			currentX = currentX + stepX;
		} else if (currMouseX < anchorX) {
			currentX = currentX - stepX;
		}
		// The clamp is centered on the bounds center.
		if (currentY <= bounds.centerY - maxY) {
			currentY = bounds.centerY - maxY;
		}
		if (currentY > bounds.centerY + maxY) {
			currentY = bounds.centerY + maxY;
		}
		if (currentX <= bounds.centerX - maxX) {
			currentX = bounds.centerX - maxX;
		}
		if (currentX >= bounds.centerX + maxX) {
			currentX = bounds.centerX + maxX;
		}

		currentPoint.x = currentX;
		currentPoint.y = currentY;
		Point2D curr = new Point2D();
		curr.x = currentX;
		curr.y = currentY;
		history.push(curr);

		// The anchor follows the pointer only after an accepted step.
		anchorX = currMouseX;
		anchorY = currMouseY;
		Log.d("MoveLogic", "smartMove currExactlyY" + currentY + " currExactlyX " + currentX);
		Point2D pointA = new Point2D();
		return pointA;
	}

     
	public PointHistory history = new PointHistory();
	
	boolean wasDragged = false;
	boolean wasFlung = false;
	boolean wasTapped = false;
	int maxQueueSize = 1;
	/**
	 * Raised before cancelling a swipe set so that set's end callback skips resetAfterMove;
	 * playNextQueued and resetAfterMove clear it.
	 */
	boolean stopTrigger = false;
	

}
