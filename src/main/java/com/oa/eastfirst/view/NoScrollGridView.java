/*
 * A GridView that, while scrollable is true, takes a vertical move of more than 15 pixels as a
 * drag it consumes itself rather than passing it to GridView. A plain tap still goes through
 * GridView's own handling. It never intercepts touches meant for its children, and scrollTo is
 * passed on only when scrollable is false.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView{

	private boolean scrollable = true;  
	  
    private float downY;  
  
    private boolean isMoving;  

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context) {
		super(context);
	}
	
	 /**  
     * 设置是否为可以滚动的gridview  
     *   
     * @param scrollable  
     */  
    public void setScrollable(boolean scrollable) {  
        this.scrollable = scrollable;  
    }  
  
    @Override  
    public void scrollTo(int x, int y) {  
        if (!scrollable) {  
            super.scrollTo(x, y);  
        }  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        // Returning false leaves every gesture with the touched child first.
        return false;  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
  
        if (scrollable) {  
            switch (ev.getAction()) {  
                case MotionEvent.ACTION_DOWN: {  
                    // Raw screen Y is stored so the move distance does not depend on where the
                    // grid sits on screen.
                    downY = ev.getRawY();  
                    isMoving = false;  
                    return super.onTouchEvent(ev);  
                }  
                
                case MotionEvent.ACTION_UP:  
                case MotionEvent.ACTION_CANCEL: {  
                    // A release after a drag is swallowed, so no item click fires; a tap without a
                    // drag ends through GridView.
                    if (isMoving) {  
                        return true;  
                    } else {  
                        return super.onTouchEvent(ev);  
                    }  
                }  
                case MotionEvent.ACTION_MOVE: {  
                    float yLength = Math.abs(ev.getRawY() - downY);  
                    // The threshold is 15 raw pixels, not scaled by density: a down at 100 and a
                    // move to 120 gives 20, which counts as a drag.
                    if (yLength > 15) {  
                        isMoving = true;  
                    } else {  
                        isMoving = false;  
                    }  
                    break;  
                }  
            }  
            // Moves are never handed to GridView here, so the grid does not scroll itself while
            // scrollable is true; the result only reports whether a drag is under way.
            return isMoving;  
        } else {  
            return super.onTouchEvent(ev);  
        }  
  
    } 
	
}
