/*
 * Decides whether to offer an app update and hands any offer to UpdateChecker. startCheck fetches
 * the server description off the UI thread, then onCheckInfo parses it into CheckInfo on the UI
 * thread. State 1 takes the forced path, which matches BaseApplication.QID and the version code
 * against server lists; otherwise the normal path applies server rules, a random percentage, a
 * once-per-day limit and a day window before prompting. When nothing is shown, notifyNoUpdate
 * gives feedback only if manualCheck is set.
 */
package com.oa.eastfirst.update;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.entity.CheckInfo;
import com.oa.eastfirst.entity.NormalSJInfo;
import com.oa.eastfirst.entity.NormalSJQidInfo;
import com.oa.eastfirst.entity.QIDInfo;
import com.oa.eastfirst.util.ApkDownloader;
import com.oa.eastfirst.util.AppInfoUtils;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;
import com.oa.eastfirst.weather.TaskExecutor;
import com.soltetro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import com.oa.eastfirst.util.NetworkHelper;

public class UpdateChecker2 {
	private static final String LOG_TAG = null;
	Activity activity;
	/**
	 * Set by callers for user-started checks; enables the no-network and already-latest messages,
	 * and auto-install on the normal path.
	 */
	public boolean manualCheck;
	/**
	 * Cleared by LatestVersionActivityTask; nothing in this class sets it.
	 */
	boolean isChecking;
	/**
	 * When set, every UpdateChecker created here is made silent and reports to this observer.
	 */
	Observer observer;
	public boolean observerSet;


	/**
	 * Filled by isNormalUpdateAllowed and read by isPercentHit, so it is current only during a
	 * normal-path evaluation.
	 */
	private int currentVersion;
	/**
	 * Set by isNormalUpdateAllowed before matchesRules runs; the rule helpers read it rather than
	 * taking it as an argument.
	 */
	private NormalSJInfo normalSjInfo;

	/**
	 * Kept across checks; a failed parse leaves the previous value in place.
	 */
	private CheckInfo checkInfo;//服务器信息



	/**
	 * Makes the normal path prompt regardless of the day window and the once-per-day flag, as long
	 * as isNormalUpdateAllowed passes.
	 */
	public boolean forceShow;

	/**
	 * initQid runs here, so BaseApplication.QID is set before any check compares qid values.
	 */
	public UpdateChecker2(Activity activity) {
		super();
		this.activity = activity;
		initQid();
	}

	/**
	 * Callable from the fetch thread because the toast is posted to the UI thread; does nothing
	 * unless manualCheck is set.
	 */
	final void notifyNoUpdate() {
		if (manualCheck) {
			UiUtils.runOnUiThread(new LatestVersionActivityTask(this));
		}
	}

	public void onCheckInfo(String checkInfoString) {
		// A null or empty body counts as no update.
		if (!TextUtils.isEmpty(checkInfoString)) {
			parseCheckInfo(checkInfoString);//解析 checkinfo
			// After a failed parse checkInfo keeps its old value, possibly null; null or any state
			// other than 1 goes to the normal path.
			if (checkInfo != null && 1 == checkInfo.getState()) {//是否强制升级 1
				showUpdateIfNeeded();
			} else {
				showNormalUpdate();
			}
		} else {
			notifyNoUpdate();
		}
	}

	private void parseCheckInfo(String info) {
		try {
			checkInfo = new Gson().fromJson(info, CheckInfo.class);
		} catch (Exception e) {
			// 解析失败时保留原有信息
		}
	}

	private void showUpdateIfNeeded() {
		//发现新版本
		//是否所有qid要强制升级 1：升级 0：不升级
		if (1 == checkInfo.getUpdateInfo().getAllQID_Update()) {
			showUpdateDialog();//
		} else {
			List<QIDInfo> list = checkInfo.getUpdateInfo().getqID_list();
			for (QIDInfo info : list) {
				// A null entry ends the check at once, with no normal-path fallback, even if later
				// entries would match.
				if (info == null) {
					return;
				}
				//检查本渠道
				if (BaseApplication.QID.equals(info.getqID())) {
					if (1 == info.getAllversion_update()) {//本qid所有版本是否强制升级 1：强制升级 0：不强制升级
						showUpdateDialog();//发现新版本
					} else {
						int code = AppInfoUtils.getVersionCode(activity);//本版本号
						//获取本渠道升级的版本
						List<Integer> version_list = info.getVersion_list();
						// Example: version code 42 with version_list [40, 42] forces the dialog;
						// 41 falls through to the normal path.
						if (version_list != null && version_list.contains(code)) {//本版本需要升级
							showUpdateDialog();//发现新版本
							return;
						}
						showNormalUpdate();
					}
					// The first matching entry decides; later entries with the same qid are never
					// read.
					return;
				}
			}
			// Reached only when no entry matched BaseApplication.QID.
			showNormalUpdate();
		}

	}

	/**
	 * Forced prompts skip the day window and the once-per-day limit and use checkUpdate rather
	 * than checkUpdateWithMode.
	 */
	private void showUpdateDialog() {
		// 显示更新提示
		ApkDownloader apkDownloader = new ApkDownloader(activity,
				"notification");//通知方式
		UpdateChecker updateChecker = new UpdateChecker(activity,
				apkDownloader);
		if (observer != null) {
			updateChecker.isSilent = true;
			updateChecker.addObserver(observer);
		}
		updateChecker.checkUpdate();
	}

	//是否需要普通升级，普通升级yes--显示升级提示
	private void showNormalUpdate() {
		// Server rules or a missing description can rule the normal update out entirely.
		if (!isNormalUpdateAllowed()) {//是否需要普通升级
			notifyNoUpdate();//已经是最新版本
		} else {
			// More than 86400000 ms (one day) since the last normal prompt re-arms the first-show
			// flag; the stored time defaults to 0, so the first check ever re-arms it.
			long currTime = System.currentTimeMillis();
			//是否需要初次升级
			if (currTime - DefaultPrefs.getLong(UiUtils.getContext(),
					"today_first_show_time", 0) > 86400000L) {
				//设置可以显示初次升级对话框
				DefaultPrefs.putBoolean(UiUtils.getContext(), "is_today_first_show",
						true);
			}
			//是否显示初次升级对话框
			boolean bool = DefaultPrefs.getBoolean(UiUtils.getContext(),
					"is_today_first_show", true);
			//在升级窗口期，并且是初次升级
			if (forceShow || (isInShowWindow(currTime) && bool)) {
				// 升级提示
				ApkDownloader apkDownloader = new ApkDownloader(activity,
						"notification");
				UpdateChecker updateChecker = new UpdateChecker(activity,
						apkDownloader);
				// Manual checks let UpdateChecker install automatically; background checks do not.
				updateChecker.isAutoInstall = manualCheck;
				if (observer != null) {
					updateChecker.isSilent = true;
					updateChecker.addObserver(observer);
				}
				updateChecker
						.checkUpdateWithMode(0);
				// Writing false and the current time after prompting limits normal prompts to one
				// per day unless forceShow is set.
				DefaultPrefs.putBoolean(UiUtils.getContext(),
						"is_today_first_show", false);
				DefaultPrefs.putLong(UiUtils.getContext(),
						"today_first_show_time", currTime);
			}

		}

	}

	/**
	 * Whole days elapsed since the stored "days" value (ms, default 0) are reduced modulo 24 once
	 * they reach 24, and the window is open when the result is in the list. Example: 27 days gives
	 * 27 % 24 = 3, which is listed; 5 days gives 5, which is not.
	 */
	private boolean isInShowWindow(long currTime) {
		long days = DefaultPrefs.getLong(UiUtils.getContext(), "days", 0);
		List<Integer> intervalList = new ArrayList<Integer>();
		intervalList.add(0);
		intervalList.add(3);
		intervalList.add(6);
		intervalList.add(12);
		intervalList.add(24);
		int interval = (int) ((currTime - days) / 86400000L);
		if (interval >= 24) {
			interval %= 24;
		}
		boolean isInWindow = intervalList.contains(interval);
		return isInWindow;
	}

	private boolean isNormalUpdateAllowed() {
		boolean bool = true;
		// Also refreshes currentVersion for the version lookups in the rule helpers.
		currentVersion = AppInfoUtils.getVersionCode(activity);//本版本号
		//服务器信息不为空 and 普通升级可用
		if (checkInfo != null && 0 != checkInfo.getNormalState()) {

			normalSjInfo = checkInfo.getNormalSJInfo();

			// Iscontained 1 means a rule hit grants the update; any other value inverts it, so
			// hits are excluded instead. NormalState 0 or no server info gives false above.
			int isContained = normalSjInfo.getIscontained();
			boolean hit = matchesRules(normalSjInfo.getAllqidSJ(),
					normalSjInfo.getAllVerSJ());
			if (isContained == 1) {
				bool = hit;
			} else {
				bool = !hit;
			}
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * Four cases from the two strategy values: both 1 is a plain random draw; only
	 * qidControlStrategy 1 checks the version list first; only versionStrategy 1 checks the qid
	 * name list first; neither uses per-qid entries with their own version list and percent.
	 */
	private boolean matchesRules(int qidControlStrategy, int versionStrategy) {
		boolean isPercentHit = false;
		if (qidControlStrategy == 1) {
			if (versionStrategy == 1) {
				isPercentHit = randomHit(normalSjInfo.getPercent());
			} else {
				isPercentHit = isPercentHit(normalSjInfo.getVerList(),
						normalSjInfo.getPercent());
			}
		} else {
			if (versionStrategy == 1) {// 全版本生效,匹配渠道
				List<String> qidList = normalSjInfo.getQidNameList();
				if (qidList == null || qidList.size() == 0) {
					isPercentHit = false;
				} else {
					if (containsQid(BaseApplication.QID, qidList)) {
						isPercentHit = randomHit(normalSjInfo.getPercent());
					} else {
						isPercentHit = false;
					}
				}
			} else {
				isPercentHit = matchesQidRules();
			}
		}
		return isPercentHit;
	}

	/**
	 * Scans entries in order; the first whose name list contains BaseApplication.QID decides
	 * through its own version list and percent, and no match gives false.
	 */
	private boolean matchesQidRules() {
		boolean isPercentHit = false;
		List<NormalSJQidInfo> qidList = normalSjInfo.getQidList();
		if (qidList == null || qidList.size() == 0) {
			isPercentHit = false;
		} else {
			for (int j = 0; j < qidList.size(); j++) {
				NormalSJQidInfo qidInfo = qidList.get(j);
				List<String> qidNameList = qidInfo.getQidNameList();
				if (qidNameList == null || qidNameList.size() == 0) {
					isPercentHit = false;
				} else {
					if (containsQid(BaseApplication.QID, qidNameList)) {
						isPercentHit = isPercentHit(qidInfo.getVerList(),
								qidInfo.getPercent());
						break;
					}
				}
			}
		}
		return isPercentHit;
	}

	/**
	 * Draws only when currentVersion is in the list; a null or empty list gives false.
	 */
	private boolean isPercentHit(List<Integer> verList, String sJRelate) {
		boolean isPercentHit = false;

		if (verList == null || verList.size() == 0) {
			isPercentHit = false;
		} else {
			if (containsVersion(currentVersion, verList)) {
				isPercentHit = randomHit(sJRelate);
			} else {
				isPercentHit = false;
			}
		}
		return isPercentHit;
	}

	private boolean containsQid(String qidCode, List<String> qidList) {
		boolean isContainQid = false;
		for (int k = 0; k < qidList.size(); k++) {
			String qid = qidList.get(k);
			Log.d(LOG_TAG, "qid" + qidCode + "name" + qid);
			// Null or empty values on either side never count as a match.
			if (qidCode != null && !qidCode.equals("") && qid != null
					&& !qid.equals("")) {
				if (qidCode.equals(qid)) {
					isContainQid = true;
					break;
				}
			}
		}
		return isContainQid;
	}

	private boolean containsVersion(int letestVersion, List<Integer> verList) {
		boolean isContainVersion = false;
		for (int k = 0; k < verList.size(); k++) {
			int ver = verList.get(k);
			if (letestVersion == ver) {
				isContainVersion = true;
				break;
			}
		}
		return isContainVersion;
	}

	/**
	 * Percent is "numerator/denominator": a whole number from 1 to denominator is drawn and hits
	 * when it is at most the numerator. Example: "3/10" hits on draws 1 to 3, about 30% of the
	 * time. Text without a slash or with non-numeric parts throws, and nothing in this class
	 * catches it.
	 */
	private boolean randomHit(String percent) {
		boolean isPercentHit;
		String[] sjRelateArray = percent.split("/");
		int numerator = Integer.parseInt(sjRelateArray[0]);
		int denominator = Integer.parseInt(sjRelateArray[1]);
		int getRandom = (int) (Math.random() * denominator + 1);
		if (getRandom <= numerator) {
			isPercentHit = true;
		} else {
			isPercentHit = false;

		}
		return isPercentHit;
	}

	//获取 服务器的更新信息
	public void startCheck() {
		// Without a network the check ends here, and only manual checks tell the user.
		if (!NetworkHelper.isNetworkAvailable(UiUtils.getContext())) {
			if (manualCheck) {
				UiUtils.showToastInUi(activity,
						activity.getString(R.string.no_internet));
			}
		} else {
			// The fetch runs on a pool thread; results return through FetchUpdateInfoTask and
			// ParseUpdateInfoTask.
			TaskExecutor.ThreadPool executor = TaskExecutor.getInstance();
			executor.execute(new FetchUpdateInfoTask(this));
		}
	}

	/**
	 * On first run stores today's date as yyMMdd in "install_date" and saves "app_qid" as
	 * BaseApplication.QID followed by that six-digit date. A saved "app_qid" containing "test" is
	 * rebuilt from the "qidinfo" preference plus the stored install date; other saved values are
	 * kept.
	 */
	private void initInstallQid() {
		String qid = DefaultPrefs.getString(UiUtils.getContext(), "app_qid", null);
		String qidInfo = DefaultPrefs.getString(UiUtils.getContext(), "qidinfo", null);
		if (TextUtils.isEmpty(qid)) {
			long time = System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
			Date date = new Date(time);
			String dateStr = dateFormat.format(date);
			DefaultPrefs.putString(UiUtils.getContext(), "install_date",
					dateStr);
			qid = BaseApplication.QID + dateStr;
			DefaultPrefs.putString(UiUtils.getContext(), "app_qid", qid);
		} else {
			if (qid.contains("test")) {
				if (!TextUtils.isEmpty(qidInfo)) {
					qid = qidInfo
							+ DefaultPrefs.getString(UiUtils.getContext(), "install_date", "");
					DefaultPrefs.putString(UiUtils.getContext(), "app_qid", qid);
				}
			}
		}
	}

	/**
	 * Overwrites BaseApplication.QID and the "qidinfo" preference from
	 * AppInfoUtils.getInstallChannel on every construction, before initInstallQid reads "qidinfo",
	 * so that read sees the new value.
	 */
	private void initQid() {
		String	qidInfo = DefaultPrefs.getString(UiUtils.getContext(), "qidinfo", null);
		if (!TextUtils.isEmpty(qidInfo)) {
		}
		BaseApplication.QID = AppInfoUtils.getInstallChannel(UiUtils.getContext());
		DefaultPrefs.putString(UiUtils.getContext(), "qidinfo", BaseApplication.QID);
		initInstallQid();
	}
	/**
	 * observerSet only records that this was called; it stays true even when a null observer is
	 * passed.
	 */
	public void setObserver(Observer observer) {
		this.observer = observer;
		observerSet = true;
	}
}
