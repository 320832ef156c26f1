/*
 * Checks the decision-report list loaded from the stub server, which holds three reports. A tap
 * downloads that report's PDF into a file named after its title and starts ViewPDFActivity with
 * the file's path. A tap on a report the server lacks starts nothing but clears the downloading
 * flag, so the next tap still works.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.soltetro.R;
import com.soltetro.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Decision reports: the list comes from bg.json; a tapped report is downloaded and opened in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class JuecebaogaoActivityTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Returns the list once its adapter holds all three reports.
	 */
	private static ListView loadedList(JuecebaogaoActivity activity) throws InterruptedException {
		ListView list = activity.findViewById(R.id.listView);
		QixiangleidaActivityTest.waitFor(() -> list.getAdapter().getCount() == 3);
		return list;
	}

	@Test
	public void tappedReportIsDownloadedAndOpened() throws Exception {
		JuecebaogaoActivity activity = Robolectric.setupActivity(JuecebaogaoActivity.class);
		ListView list = loadedList(activity);
		TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals("5月12日强对流天气决策服务报告", first.getText().toString());

		list.performItemClick(null, 0, 0);
		QixiangleidaActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewPDFActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the downloaded file's path in this extra, and the file's bytes must
		// match the server's.
		File pdf = new File(viewer.getStringExtra("net.sf.andpdf.extra.PDFFILENAME"));
		assertEquals("5月12日强对流天气决策服务报告.pdf", pdf.getName());
		assertArrayEquals(StubServer.readDataBytes("professional/pdf/report_0512.pdf"), Files.readAllBytes(pdf.toPath()));

		ViewPDFActivity pdfActivity = Robolectric.buildActivity(ViewPDFActivity.class, viewer).setup().get();
		// The viewer built from that intent holds a PDFView.
		assertEquals(PDFView.class, pdfActivity.findViewById(R.id.pdfview).getClass());
	}

	@Test
	public void missingReportOpensNothingAndFreesTheList() throws Exception {
		JuecebaogaoActivity activity = Robolectric.setupActivity(JuecebaogaoActivity.class);
		ListView list = loadedList(activity);
		list.performItemClick(null, 2, 2); // the stand-in has no PDF for this one
		// Waits on the flag and not on an intent, since a failed download starts nothing.
		QixiangleidaActivityTest.waitFor(() -> !activity.downloading);
		assertNull(shadowOf(activity).getNextStartedActivity());

		list.performItemClick(null, 1, 1);
		QixiangleidaActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The flag is clear again once the second download has gone through.
		assertFalse(activity.downloading);
	}
}
