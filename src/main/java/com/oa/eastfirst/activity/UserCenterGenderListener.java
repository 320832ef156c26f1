package com.oa.eastfirst.activity;

import android.widget.RadioGroup;

import com.soltetro.R;

/**
 * Maps the checked radio id to sex: 1, 2, or 0 for any other id.
 */
class UserCenterGenderListener implements RadioGroup.OnCheckedChangeListener {

	private final UserCenterActivity _this;

	UserCenterGenderListener(UserCenterActivity activity) {
		_this = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		if(i == R.id.radio_boy)//man
		{
			_this.sex = 1;
		}
		else if(i == R.id.radio_girl)//women
		{
			_this.sex = 2;
		}
		else
		{
			_this.sex = 0;
		}
			
	}
	
}
