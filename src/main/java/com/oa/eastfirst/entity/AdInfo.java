/*
 * Holds one ad or app-offer record as plain fields with getters and setters: names, links, reward
 * amounts and run-check settings, preview images, and client-side state such as load progress,
 * selection and install status. The copy constructor and the Parcel round trip each carry their
 * own subset of fields, so a copy made either way can differ from the source and from the other
 * kind of copy. getFileName is the only accessor that derives a value, taking the last path
 * segment of the preview image. None of the setters check or copy their input.
 */
package com.oa.eastfirst.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AdInfo implements Parcelable {

    /**
     * Load progress for an ad, stored only through setLoadEnum; neither the copy constructor nor
     * the Parcel methods carry it.
     */
    public enum AdLoad{
        unLoad, loading, loaded
    }

    /**
     * Kind of ad; the copy constructor carries it but the Parcel methods do not, so an unparceled
     * copy has a null type.
     */
    public enum AdType{
        link, app, invite, joke, game, novel
    }

    /** 广告名称**/
    String mName;
    /** 广告链接**/
    String mUrl;
    /** 广告id**/
    String mId;
    /** 广告简介**/
    String mBrief;
    /** 文件大小**/
    int mFileSize;
    /** 包名**/
    String mPackageName;
    /** 初次运行奖励红包**/
    float mFirstRunMoney;
    /** 检测激活的时间(分钟)**/
    int mFirstRunMinutes;
    /** 第N天要检测运行**/
    int mSecondRunDays;
    /** 第N天激活的话奖励红包**/
    float mSecondRunMoney;
    /** 排序**/
    String mSortCode;
    /** 下载量**/
    int mDownloadNum;
    /** 广告状态**/
    String mStatus;

	/**
	 * Install state kept in memory only, set through its setter and neither copied nor parceled.
	 */
	private String installStatus;
    String mIconUrl;
    /**
     * Source for getFileName; it is parceled but not copied by the copy constructor.
     */
    String mPreviewFile;
    /**
     * Copied by the copy constructor but not parceled, unlike mPreviewFile2 and mPreviewFile3,
     * which are both copied and parceled.
     */
    private String mPreviewFile1;
    String mPreviewFile2;
    String mPreviewFile3;
    int mEnable;
    float mInstallMoney;
    /**
     * 发布时间
     */
    String mPublishTime;
    /**
     * 广告状态描述
     */
    String mMemo;

    /**
     * Parceled but not copied by the copy constructor.
     */
    String mAwardMemo;
    /**
     * Exposed as getRecommend and setRecommend; parceled but not copied by the copy constructor.
     */
    int isRecommend;

    private String apkPath;

    /**
     * 应用图标
     */
    private int micon;

    public int getAppNum() {
        return mappNum;
    }

    public void setAppNum(int appNum) {
        this.mappNum = appNum;
    }

    /**
     * Set only through setAppNum; copied by the copy constructor but not parceled.
     */
    private int mappNum;

    public int getIcon() {
        return micon;
    }

    public void setIcon(int icon) {
        this.micon = icon;
    }

    public AdInfo() {

    }

    /**
     * Copies fields one by one and shares String references. mPreviewFile, mAwardMemo,
     * mPublishTime, isRecommend, mLoadEnum, mIsVideo, mIsCustom, mSelect, mFirstRunTime,
     * installStatus and apkPath are not copied and keep their defaults. A null info throws
     * NullPointerException.
     */
    public AdInfo(AdInfo info) {
        mName = info.mName;
        mUrl = info.mUrl;
        mId = info.mId;
        mBrief = info.mBrief;
        mFileSize = info.mFileSize;
        mPackageName = info.mPackageName;
        mFirstRunMoney = info.mFirstRunMoney;
        mSecondRunDays = info.mSecondRunDays;
        mFirstRunMinutes = info.mFirstRunMinutes;
        mSecondRunMoney = info.mSecondRunMoney;
        mSortCode = info.mSortCode;
        mDownloadNum = info.mDownloadNum;
        mStatus = info.mStatus;
        mIconUrl = info.mIconUrl;
        mEnable = info.mEnable;
        mInstallMoney = info.mInstallMoney;
        mMemo = info.mMemo;
        mPicAdImg = info.mPicAdImg;
        mPreviewFile1 = info.mPreviewFile1;
        mPreviewFile2 = info.mPreviewFile2;
        mPreviewFile3 = info.mPreviewFile3;
        mType = info.mType;
        micon = info.micon;
        mappNum = info.mappNum;
    }


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getFirstRunMinutes() {
        return mFirstRunMinutes;
    }

    public void setFirstRunMinutes(int firstRunMinutes) {
        mFirstRunMinutes = firstRunMinutes;
    }

    public float getInstallMoney() {
        return mInstallMoney;
    }

    public void setInstallMoney(float money) {
        mInstallMoney = money;
    }

    public int getRecommend() {
        return isRecommend;
    }

    public void setRecommend(int recommend) {
        isRecommend = recommend;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getDownloadNum() {
        return mDownloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        mDownloadNum = downloadNum;
    }

    /**
     * 得到文件大小
     */
    public int getFileSize() {
        return mFileSize;
    }

    /**
     * 文件大小
     *
     * @param filesize
     */
    public void setFileSize(int filesize) {
        mFileSize = filesize;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    /**
     * 得到广告预览图
     */
    public String getPreviewFile() {
        return mPreviewFile;
    }

    /**
     * 广告预览图
     */
    public void setPreviewFile(String previewFile) {
        mPreviewFile = previewFile;
    }

    /**
     * 得到广告预览图1
     */
    public String getPreviewFile1() {
        return mPreviewFile1;
    }

    /**
     * 广告预览图1
     */
    public void setPreviewFile1(String previewFile1) {
        mPreviewFile1 = previewFile1;
    }

    /**
     * 得到广告预览图2
     */
    public String getPreviewFile2() {
        return mPreviewFile2;
    }

    /**
     * 广告预览图2
     */
    public void setPreviewFile2(String previewFile2) {
        mPreviewFile2 = previewFile2;
    }

    /**
     * 得到广告预览图3
     */
    public String getPreviewFile3() {
        return mPreviewFile3;
    }

    /**
     * 广告预览图3
     */
    public void setPreviewFile3(String previewFile3) {
        mPreviewFile3 = previewFile3;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public float getFirstRunMoney() {
        return mFirstRunMoney;
    }

    public void setFirstRunMoney(float money) {
        mFirstRunMoney = money;
    }

    public float getSecondRunMoney() {
        return mSecondRunMoney;
    }

    public void setSecondRunMoney(float money) {
        mSecondRunMoney = money;
    }

    public int getSecondRunDays() {
        return mSecondRunDays;
    }

    public void setSecondRunDays(int days) {
        mSecondRunDays = days;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public String getBrief() {
        return mBrief;
    }

    public void setBrief(String brief) {
        mBrief = brief;
    }

    public String getAwardMemo() {
        return mAwardMemo;
    }

    public void setAwardMemo(String memo) {
        mAwardMemo = memo;
    }

    /**
     * 排序
     */
    public String getSortCode() {
        return mSortCode;
    }

    /**
     * 排序
     */
    public void setSortCode(String sortCode) {
        mSortCode = sortCode;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public boolean getIsVideo() {
        return mIsVideo;
    }

    public void setIsVideo(boolean mIsVideo) {
        this.mIsVideo = mIsVideo;
    }

    /**
     * 广告发布时间
     **/
    public String getPublishTime() {
        return mPublishTime;
    }

    public void setPublishTime(String publishtime) {
        mPublishTime = publishtime;
    }

    public int getEnable() {
        return mEnable;
    }

    public void setEnable(int enable) {
        mEnable = enable;
    }

    public AdLoad getLoadEnum() {
        return mLoadEnum;
    }

    public void setLoadEnum(AdLoad load) {
        mLoadEnum = load;
    }

    public AdType getType() {
        return mType;
    }

    public void setType(AdType type) {
        mType = type;
    }

    /**
     * Returns the text after the last '/'. For example, "img/ad/banner.jpg" gives "banner.jpg". A
     * path with no slash comes back whole, because lastIndexOf returns -1 and substring starts at
     * 0. A null or empty preview path gives null.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(mPreviewFile)) {
            return mPreviewFile.substring(mPreviewFile.lastIndexOf("/") + 1);
        }
        return null;
    }

    private AdLoad mLoadEnum;
    private AdType mType;
    private boolean mIsVideo;
    private boolean mIsCustom;

    public boolean isCustom() {
        return mIsCustom;
    }

    public void setIsCustom(boolean isCustom) {
        mIsCustom = isCustom;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Copied by the copy constructor but not parceled.
     */
    private String mPicAdImg;
    /**
     * Selection flag kept in memory only; it is neither copied nor parceled.
     */
    private boolean mSelect;
    /**
     * Set through setmFirstRunTime; it is neither copied nor parceled.
     */
    private long mFirstRunTime;

    public void setPicAdImg(String picAdImg) {
        this.mPicAdImg = picAdImg;
    }

    public String getPicAdImg() {
        return mPicAdImg;
    }

    /**
     * Writes 23 values in a fixed order that createFromParcel reads back one to one. Reordering a
     * write, or adding one without the matching read, shifts every later field. mPreviewFile1,
     * mType, micon, mappNum, mPicAdImg, mLoadEnum, mIsVideo, mIsCustom, mSelect, mFirstRunTime,
     * installStatus and apkPath are not written, and the flags argument is ignored.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mName);
        parcel.writeInt(mDownloadNum);
        parcel.writeInt(mFileSize);
        parcel.writeString(mIconUrl);
        parcel.writeString(mPreviewFile);
        parcel.writeString(mPreviewFile2);
        parcel.writeString(mPreviewFile3);
        parcel.writeString(mUrl);
        parcel.writeFloat(mFirstRunMoney);
        parcel.writeFloat(mSecondRunMoney);
        parcel.writeInt(mSecondRunDays);
        parcel.writeString(mMemo);
        parcel.writeString(mBrief);
        parcel.writeString(mAwardMemo);
        parcel.writeString(mSortCode);
        parcel.writeString(mPackageName);
        parcel.writeString(mPublishTime);
        parcel.writeInt(mEnable);
        parcel.writeFloat(mInstallMoney);
        parcel.writeInt(mFirstRunMinutes);
        parcel.writeInt(isRecommend);
        parcel.writeString(mStatus);
    }

    /**
     * Rebuilds through the no-argument constructor and direct field writes, so any field not read
     * here keeps its Java default of null, 0 or false.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        // 实现从source中创建出类的实例的功能
        public AdInfo createFromParcel(Parcel source) {
            AdInfo info = new AdInfo();
            info.mId = source.readString();
            info.mName = source.readString();
            info.mDownloadNum = source.readInt();
            info.mFileSize = source.readInt();
            info.mIconUrl = source.readString();
            info.mPreviewFile = source.readString();
            info.mPreviewFile2 = source.readString();
            info.mPreviewFile3 = source.readString();
            info.mUrl = source.readString();
            info.mFirstRunMoney = source.readFloat();
            info.mSecondRunMoney = source.readFloat();
            info.mSecondRunDays = source.readInt();
            info.mMemo = source.readString();
            info.mBrief = source.readString();
            info.mAwardMemo = source.readString();
            info.mSortCode = source.readString();
            info.mPackageName = source.readString();
            info.mPublishTime = source.readString();
            info.mEnable = source.readInt();
            info.mInstallMoney = source.readFloat();
            info.mFirstRunMinutes = source.readInt();
            info.isRecommend = source.readInt();
            info.mStatus = source.readString();
            return info;
        }

        // Used when arrays of this type are unparceled; every slot starts null.
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

	public long getmFirstRunTime() {
		return mFirstRunTime;
	}

	public void setmFirstRunTime(long mFirstRunTime) {
		this.mFirstRunTime = mFirstRunTime;
	}

	public String getInstallStatus() {
		return installStatus;
	}

	public void setInstallStatus(String installStatus) {
		this.installStatus = installStatus;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public boolean ismSelect() {
		return mSelect;
	}

	public void setmSelect(boolean mSelect) {
		this.mSelect = mSelect;
	}
}
