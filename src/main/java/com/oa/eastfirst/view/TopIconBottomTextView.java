/*
 * A compound view that shows an icon above a line of text, both taken from the layout's TopIcon
 * attributes. The constructor inflates the layout into itself, reads each attribute that is set,
 * and then applies only values that differ from their empty defaults. Anything left unset keeps
 * what the inflated layout defines. The getters expose the inner ImageView and TextView so callers
 * can change them later.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetro.R;

public class TopIconBottomTextView extends RelativeLayout {
	
	private ImageView topIcon;
	private TextView bottomText;
	private Drawable icon;
	private Context context;
	private String text;
	private int textColor;
	private int textSize;
	private int iconWidth;
	private int iconHeight;
	
	public TopIconBottomTextView(Context context) {
		this(context, null);
	}
	

	public TopIconBottomTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the children directly to this view.
		View view = inflater.inflate(R.layout.top_icon_layout,this);
		topIcon = (ImageView) view.findViewById(R.id.top_icon);
		bottomText = (TextView) view.findViewById(R.id.bottom_text);
		//从attrs中获取TopIconBottomTextView的属性并给控件赋值 
		final TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, 
				R.styleable.TopIcon, 0, 0); 
		
		final int N = attributes.getIndexCount();
		for (int i = 0; i < N; ++i) { 
			int attr =attributes.getIndex(i); 
			// Case values are positions in the TopIcon styleable array, because getIndex returns
			// those positions, not resource ids.
			switch (attr) {
			case 0: //文字
				text = attributes.getString(attr);
				break; 
			case 1: //图标
				icon = attributes.getDrawable(1); 
				break;
			case 2: //文字颜色
				textColor = attributes.getColor(attr, 0xFF000000);
				break; 
			case 3: //文字大小
				// The 16sp default only applies when a value is present but cannot be read as a
				// dimension, since getIndexCount lists only attributes that are set.
				textSize = attributes.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
				break; 
			case 4://图标宽度
				iconWidth = attributes.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
				break; 
				
			case 5://图标高度
				iconHeight = attributes.getDimensionPixelSize(attr,(int)TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
				break; 
			} 
		}
		// Recycled once all values have been copied into fields.
		attributes.recycle(); 
		if (icon != null) {
			topIcon.setImageDrawable(icon); 
		}
		if(text != null && !text.equals("")){
			bottomText.setText(text);
		}
		// A color of 0, fully transparent, is treated as unset and leaves the layout's color in
		// place.
		if (textColor != 0) {
			bottomText.setTextColor(textColor); 
		}
		if (textSize != 0) {
			// The size is already in pixels, hence COMPLEX_UNIT_PX.
			bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		} 
		// The icon is only resized when both width and height are given.
		if(iconWidth != 0 && iconHeight != 0){
			ViewGroup.LayoutParams lp = topIcon.getLayoutParams();
			lp.width = iconWidth;
			lp.height = iconHeight;
			topIcon.setLayoutParams(lp);
		}
	}

	public ImageView getTop_icon() {
		return topIcon;
	}

	/**
	 * Replaces only the stored reference; the ImageView shown in the layout stays as it is.
	 */
	public void setTop_icon(ImageView top_icon) {
		this.topIcon = top_icon;
	}

	public TextView getBottom_text() {
		return bottomText;
	}

	public void setBottom_text(TextView bottom_text) {
		this.bottomText = bottom_text;
	}
	
	
}
