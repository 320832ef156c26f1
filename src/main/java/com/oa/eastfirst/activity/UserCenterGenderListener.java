/*
 * Stores the gender chosen in the radio group as a code in the activity's sex field.
 */
package com.oa.eastfirst.activity;

import android.widget.RadioGroup;

import com.soltetro.R;

class UserCenterGenderListener implements RadioGroup.OnCheckedChangeListener {

	private final UserCenterActivity activity;

	UserCenterGenderListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i) {
		// Boy gives 1 and girl gives 2. Any other id, including -1 when the group is cleared,
		// gives 0.
		if(i == R.id.radio_boy)//man
		{
			activity.sex = 1;
		}
		else if(i == R.id.radio_girl)//women
		{
			activity.sex = 2;
		}
		else
		{
			activity.sex = 0;
		}
			
	}
	
}
