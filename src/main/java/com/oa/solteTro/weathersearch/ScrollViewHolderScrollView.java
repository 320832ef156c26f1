/*
 * Plain ScrollView subclass that only exposes the two standard constructors and adds no behaviour
 * of its own.
 */
package com.oa.solteTro.weathersearch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

 public class ScrollViewHolderScrollView extends ScrollView {

	public ScrollViewHolderScrollView(Context context){
        super(context);
    }

    public ScrollViewHolderScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

}
