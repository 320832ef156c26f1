/*
 * Feedback form with a free-text suggestion, a contact field, a grid of four selectable categories
 * and an optional picture from the gallery. A picked image is downsampled to fit the GL texture
 * limit, rotated by its EXIF angle and shown in galleryView. It is also saved as a PNG whose path
 * is kept in picPath. The listener and runnable helpers receive this activity, and the
 * package-private final methods are the hooks available to them. For submission, readInputs must
 * run before validateInput, because validateInput reads the trimmed fields; submitFeedback then
 * runs a FeedbackRunnable on TaskExecutor. handleFeedbackResponse reports the JSON result and
 * records the commit time that enforces a 60 second gap between submissions.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.adapter.FanpaiGridAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.FanpaiBO;
import com.oa.eastfirst.ui.widget.CustomToast;
import com.oa.eastfirst.ui.widget.LoadingDialog;
import com.oa.eastfirst.util.BitmapUtils2;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.FileUtils;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.view.TakePhotoPopup;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackActivity extends BaseXINActivity {

	Bitmap picBitmap;
	/**
	 * Set to true once a picture decodes; it decides whether the add-picture hint is shown.
	 */
	boolean hasPic;
	LoadingDialog loadingDialog;
	TakePhotoPopup anchorPopup;

	private TextView submitView;
	private ImageView leftButton;

	private TextView titleView;
	ImageView galleryView;
	FanpaiGridAdapter fanpaiAdapter;
	
	
	private EditText suggestionEdit;
	private EditText contactEdit;

	String suggestion;
	String contact;
	/**
	 * Empty until a picture is saved, then the path of the saved PNG.
	 */
	String picPath = "";
	TextView wordCountView;
	private Drawable focusDrawable;
	private Drawable normalDrawable;
	private RelativeLayout textUserLayout;

	TextView addPicText;
	private View anchorView;
	protected static final String logTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		UiUtils.clearStatusBarTint(this);

		initTitleBar();
		initViews();
		bindListeners();
	}

	/**
	 * The popup is built once, anchored to the bottom anchor view, and reused on later calls.
	 */
	final void showAnchorPopup() {
		if (anchorPopup == null) {
			if (anchorView != null) {
				anchorPopup = new TakePhotoPopup(anchorView, this,
						new PhotoPickListener(this));
			}
		}
		anchorPopup.show();
	}

	private void initTitleBar() {
		titleView = (TextView) this.findViewById(R.id.text_titlebar_title);
		leftButton = (ImageView) this.findViewById(R.id.imgbtn_titlebar_left);
		titleView.setVisibility(View.VISIBLE);

		titleView
				.setText(this.getResources().getString(R.string.title_feedback));
	}

	private void initViews() {
		anchorView = this.findViewById(R.id.bottom_anchor);

		suggestionEdit = (EditText) this.findViewById(R.id.edit_suggestion);
		contactEdit = (EditText) this.findViewById(R.id.edit_contact);
		wordCountView = (TextView) this.findViewById(R.id.text_numofword);
		submitView = (TextView) this.findViewById(R.id.btn_submit);

		textUserLayout = (RelativeLayout) this.findViewById(R.id.rl_text_usr);
		normalDrawable = this.getResources().getDrawable(
				R.drawable.feedback_text_normal_sharp);
		focusDrawable = this.getResources().getDrawable(
				R.drawable.feedback_text_focus_sharp);

		GridView fanpaiGridView = (GridView) this.findViewById(R.id.gridview);
		List<FanpaiBO> FanpaiItems = new ArrayList<FanpaiBO>();
		addFanpaiItems(FanpaiItems);

		fanpaiAdapter = new FanpaiGridAdapter(this, FanpaiItems);
		fanpaiGridView.setAdapter(fanpaiAdapter);
		fanpaiGridView.requestLayout();
		fanpaiGridView.setOnItemClickListener(new FanpaiItemClickListener(this));
		galleryView = (ImageView) this.findViewById(R.id.select_from_gallery);
		addPicText = (TextView) this.findViewById(R.id.add_pic_text);
		galleryView.setOnClickListener(new ImageClickListener(this));
	}

	final void updatePicTextVisibility() {
		if (hasPic) {
			addPicText.setVisibility(View.GONE);
		} else {
			addPicText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the gallery request code with RESULT_OK is handled; the returned content Uri is
		// decoded by loadPicture.
		if (requestCode == 9162 && resultCode == RESULT_OK) {
			loadPicture(data.getData());
		}
	}
	
	/**
	 * Rotates bm by degree, and on OutOfMemoryError returns the original unrotated.
	 * Bitmap.createBitmap can hand back the same object, for example for a 0 degree turn of an
	 * immutable bitmap. So bm is recycled only when a distinct bitmap was produced, and a caller
	 * must not use bm afterwards when it differs from the result.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {   
        Bitmap returnBm = null;   
           
       //根据旋转角度，生成旋转矩阵        
        Matrix matrix = new Matrix();   
        matrix.postRotate(degree);   
        try {   
           //将原始图片按照旋转矩阵进行旋转，并得到新的图片        
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),   
                    bm.getHeight(), matrix, true);   
        } catch (OutOfMemoryError e) {   
        }   
        if (returnBm == null) {   
            returnBm = bm;   
        }   
        if (bm != returnBm) {   
            bm.recycle();   
        }   
        return returnBm;   
    }
	
	private void loadPicture(Uri uri) {  
        InputStream is = null;  
        if (uri != null) {  
        	// The EXIF rotation is read from the file behind the Uri before decoding, because the
        	// decoded Bitmap does not carry it.
        	float rotate = FileUtils.getExifRotation(FileUtils.getFileFromUri(this, getContentResolver(), uri));
            int scale = 1;  
            
            try {  
            	// calculateSampleSize opens and closes its own stream for a bounds-only decode, so
            	// a fresh stream is opened here for the full decode.
            	scale = this.calculateSampleSize(uri);  
                is = getContentResolver().openInputStream(uri);  
                BitmapFactory.Options dbo = new BitmapFactory.Options();  
                dbo.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, dbo);
                // Undecodable data yields null, and the method returns with the current picture
                // unchanged; finally still closes the stream.
                if (bitmap == null) {
                    return;
                }

                bitmap = rotateBitmapByDegree(bitmap, (int)rotate);
                
                // The file name is fixed, so every pick targets the same name in blurDir; picPath
                // comes from the returned file.
                picPath = BitmapUtils2.saveBitmap("blurDir", 
                		"lastfeedback_pic.png",bitmap).getPath();
                picBitmap = bitmap;
                galleryView.setImageBitmap(bitmap);
                hasPic = true;
                updatePicTextVisibility();
           } catch (IOException e) {  
        	   return;
            } finally {  
                FileUtils.closeQuietly(is);  
            }  
        }  
    }  
	
	/**
	 * Finds a power-of-two sample size by doubling until both dimensions divided by it fit
	 * maxBitmapSize. Example: a 5000 x 3000 image with a 4096 limit has 5000/1 > 4096, so scale
	 * becomes 2; 2500 and 1500 then fit, and 2 is returned.
	 */
	@SuppressWarnings("deprecation")
	private int calculateSampleSize(Uri uri) throws FileNotFoundException {  
        int scale = 1;  
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();  
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        boundsOptions.inJustDecodeBounds = true;  
        InputStream is = null;  
        try {  
            is = getContentResolver().openInputStream(uri);  
            BitmapFactory.decodeStream(is, null, boundsOptions);  
        } finally {  
            FileUtils.closeQuietly(is);  
        }  
        int maxBitmapSize = getMaxBitmapSize();  
        while (boundsOptions.outHeight / scale > maxBitmapSize  
                || boundsOptions.outWidth / scale > maxBitmapSize) {  
            scale <<= 1;  
        }  
        return scale;  
    }  
  
    private static final int DEFAULT_SIZE_MAX = 400;  
  
    private static final int FALLBACK_SIZE_MAX = 4096;  
  
    /** 
     * Get the drawable texture size limit 
     * @return the maximum size 
     */  
    private int getMaxBitmapSize() {  
        // A result of 0 falls back to 400, and any other value is capped at 4096: 8192 becomes
        // 4096, while 2048 stays 2048.
        int maxSize = queryMaxTextureSize();  
        if (maxSize == 0) {  
            maxSize = DEFAULT_SIZE_MAX;  
        } else {  
            maxSize = Math.min(maxSize, FALLBACK_SIZE_MAX);  
        }  
        return maxSize;  
    }  
  
    /** 
     * Query the hardware for the maximum texture size. 
     * @return the maximum texture size 
     */  
    private int queryMaxTextureSize() {  
        // The array starts zero-filled, so if glGetIntegerv writes nothing, for instance when this
        // thread has no current GL context, the result is 0.
        int[] maxSize = new int[1];  
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);  
        return maxSize[0];  
    }  

	/**
	 * Four fixed categories, each with a display name and an ARGB colour; validateInput requires
	 * at least one to be selected.
	 */
	private void addFanpaiItems(List<FanpaiBO> fanpaiItems) {
		fanpaiItems.add(new FanpaiBO("天气", 0xff7fb186));
		fanpaiItems.add(new FanpaiBO("界面", 0xffffff00));
		fanpaiItems.add(new FanpaiBO("体验", 0xffae5116));
		fanpaiItems.add(new FanpaiBO("BUG", 0xff7a1c27));
	}

	private void bindListeners() {
		leftButton.setOnClickListener(new BackClickListener(this));
		
		suggestionEdit.addTextChangedListener(new TextCounterWatcher(this));
		submitView.setOnClickListener(new SubmitClickListener(this));
		contactEdit.setOnFocusChangeListener(new FocusChangeListener(this));
	}
	
	final void readInputs() {
		// Both fields are trimmed, so input made only of spaces counts as empty in validateInput.
		suggestion = suggestionEdit.getText().toString().trim();
		contact = contactEdit.getText().toString().trim();
	}

	/**
	 * Returns true only when the suggestion is non-empty, at least 60 seconds have passed since
	 * the last successful submission and at least one category is selected. Each failure shows its
	 * own toast.
	 */
	@SuppressLint("ShowToast")
	final boolean validateInput() {
		boolean pass = false;
		if (TextUtils.isEmpty(suggestion)) {
			CustomToast.showBgToastRes(this, R.string.feedback_suggestion_null, 0);
		} else {
			long lastCommit = DefaultPrefs.getLong(this, "lastFeedbackTime", 0L);
			// A stored 0 means nothing has been submitted yet. Example: a commit 20,500 ms ago
			// gives (60000 - 20500) / 1000 = 39 by integer division, shown with the retry suffix.
			if (lastCommit != 0
					&& System.currentTimeMillis() - lastCommit < 60000) {
				String seconds = (60000 - (System.currentTimeMillis() - lastCommit))
						/ 1000 + "秒后重试";
				CustomToast.showBgToast(this, seconds, 0);
			} else {
				List<FanpaiBO> list = fanpaiAdapter.getItems();
				String category = "";
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						FanpaiBO item = list.get(i);
						if (item.isSelected()) {
							// Selected names are joined with a trailing comma, so two picks give
							// "天气,BUG,"; here the string only matters for being non-empty.
							category += item.getName() + ",";
						}
					}
				}
				if (category.equals("")) {
					CustomToast.showBgToastRes(this, R.string.feedback_fanpai_error, 0);
				} else {
					pass = true;
				}
			}
		}
		return pass;
	}

	final void submitFeedback() {
		TaskExecutor.getInstance().execute(new FeedbackRunnable(this));
	}

	final void handleFeedbackResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			// A missing "code" key or invalid JSON throws and lands in the catch, which shows the
			// same failure toast as a non-zero code.
			if (result.getInt("code") == 0) {
				CustomToast.showBgToast(this, getString(R.string.feed_success), 0);
				// The stored time feeds the 60 second check in validateInput.
				DefaultPrefs.putLong(this, "lastFeedbackTime", System.currentTimeMillis());
				// new Handler() binds to the calling thread's Looper, so this method must be
				// called on a thread that has one. FinishRunnable runs 500 ms later, after the
				// success toast is shown.
				new Handler().postDelayed(new FinishRunnable(this), 500);
			} else {
				CustomToast.showBgToast(this, getString(R.string.post_failed), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showBgToast(this, getString(R.string.post_failed), 0);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		// Dismissed only if a dialog was assigned.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
