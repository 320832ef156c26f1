/*
 * Lists PDF reports from a remote JSON array and downloads the tapped one into a folder on
 * external storage. onCreate wires the list to an adapter over pdfList and starts the request, and
 * parsePdfList turns a JSON array of entries into PDFEntity items in that list. onItemClick builds
 * the target file, checks it stays inside the folder, and starts an AQuery download behind a
 * loading dialog. The downloading flag lets only one download start at a time.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.oa.eastfirst.BaseStatusBarActivity;
import com.oa.eastfirst.adapter.PdfListAdapter;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.entity.PDFEntity;
import com.oa.eastfirst.ui.widget.LocatingDialog;
import com.oa.eastfirst.util.NetworkHelper;
import com.oa.eastfirst.util.UiUtils;
import com.soltetro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuecebaogaoActivity extends BaseXINActivity implements AdapterView.OnItemClickListener
{

	ListView listView;

	PdfListAdapter pdfAdapter;

	/**
	 * The adapter is built over this same list, so entries added by parsePdfList are the ones it
	 * shows.
	 */
	List<PDFEntity> pdfList = new ArrayList<PDFEntity>();

	RelativeLayout titleBar;

	LinearLayout emptyView;

	LocatingDialog loadingDialog;

	boolean downloading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juecebaogao_layout);

		UiUtils.setStatusBarColor(this, "#154172");
		emptyView = (LinearLayout) findViewById(R.id.emptyView);

		loadingDialog = new LocatingDialog(this);
		loadingDialog.showLoading();
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		listView = (ListView) findViewById(R.id.listView);
		BaseStatusBarActivity.configContentBellowStatusBarView(titleBar, this);
		pdfAdapter = new PdfListAdapter(this, pdfList);
		listView.setEmptyView(emptyView);
		listView.setAdapter(pdfAdapter);
		listView.setOnItemClickListener(this);
		loadData();
		// Without a network the loading dialog is closed right away; otherwise this method leaves
		// it showing.
		if(!NetworkHelper.isNetworkAvailable(this)){
			loadingDialog.dismiss();
		}
	}

	private void loadData()
	{
		NetworkHelper.requestData(this, "http://data.example/sharefolder/zyqx/bg.json", null,
				JSONArray.class, false, new JuecebaogaoRequestListener(this));
	}

	protected void parsePdfList(JSONArray data)
	{
		try
		{
			// Each object needs "title", "file_url" and "time"; a missing key throws and stops the
			// loop, but entries added before it stay in the list.
			for (int i = 0; i < data.length(); i++)
			{
				PDFEntity pdfEntity = new PDFEntity();
				JSONObject pdfObject = data.getJSONObject(i);
				pdfEntity.setTitle(pdfObject.getString("title"));
				pdfEntity.setFile_url(pdfObject.getString("file_url"));
				pdfEntity.setTime(pdfObject.getString("time"));
				pdfList.add(pdfEntity);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(!downloading){
			downloading = true;
		AQuery query = new AQuery(this);
		File iamgePath = new File(Environment.getExternalStorageDirectory().getPath() + "/com.soltetro/pdf");
		if (!iamgePath.exists())
		{
			iamgePath.mkdirs();
		}
		// The title becomes the file name, so the path is checked below before anything is
		// downloaded.
		File file = new File(iamgePath, pdfList.get(position).getTitle() + ".pdf");
		if (!isInsideFolder(iamgePath, file))
		{
			downloading = false;
			return;
		}
		LocatingDialog dialog = new LocatingDialog(this);
		dialog.showLoading();
		query.download(pdfList.get(position).getFile_url(), file, new JuecebaogaoPdfCallback(this,dialog));
		}
	}

	private static boolean isInsideFolder(File folder, File file)
	{
		try
		{
			// Appending the separator stops a sibling such as ".../pdfx" from matching. A title
			// like "../x" resolves to ".../com.soltetro/x.pdf", fails the prefix test, and the tap
			// is dropped with the flag cleared. An IOException also counts as outside.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

}
