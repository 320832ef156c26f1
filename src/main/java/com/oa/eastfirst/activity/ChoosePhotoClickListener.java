package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the system picker for one image; the result comes back to onActivityResult under
 * SELECT_PIC_KITKAT.
 */
class ChoosePhotoClickListener implements View.OnClickListener {

	final TakePhotoOrChooseImgToShare owner;

	ChoosePhotoClickListener(TakePhotoOrChooseImgToShare owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		owner.startActivityForResult(intent, TakePhotoOrChooseImgToShare.SELECT_PIC_KITKAT);
	}
}
