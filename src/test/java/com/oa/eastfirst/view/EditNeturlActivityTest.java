/*
 * Checks the URL edit screen. It opens with title and url extras and must show the given title. It
 * then returns the edited title and URL as its result once confirm is pressed.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.soltetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditNeturlActivityTest {

	@Test
	public void confirmReturnsWhatWasTyped() {
		Intent intent = new Intent().putExtra("title", "天气").putExtra("url", "http://a.example/");
		EditNeturlActivity edit = Robolectric.buildActivity(EditNeturlActivity.class, intent).setup().get();
		EditText title = edit.findViewById(R.id.title_edittext);
		assertEquals("天气", title.getText().toString());
		title.setText("新标题");
		((EditText) edit.findViewById(R.id.url_edittext)).setText("http://b.example/");
		// Confirm reads the fields when clicked, so the edits made just before are what come back.
		edit.findViewById(R.id.confirm).performClick();
		assertTrue(edit.isFinishing());
		// The screen finishes with RESULT_OK, and the extras carry the typed texts, not the ones
		// passed in.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("新标题", shadowOf(edit).getResultIntent().getStringExtra("title"));
		assertEquals("http://b.example/", shadowOf(edit).getResultIntent().getStringExtra("url"));
	}
}
