/*
 * Mutable record of one promoted app's download and install state. It combines the ad display
 * fields given to the constructor with a database row id, a system download id, the requested and
 * actual save paths, and request data. Every field can be set through its setter. No validation or
 * derivation happens here.
 */
package com.talrinex.zplayad.entity;

/**
 * 该类主要用来记录广告应用信息
 */
public class AdInstallInfo {
	// 广告Id
	private String adId;
	// 广告图片url
	private String imageUrl;
	// 标题
	private String title;
	// 描述
	private String description;
	// 广告点击后跳转url
	private String clickUrl;

	private String packageName;

	/**
	 * Plain int with no ordering rule enforced in this class.
	 */
	private int sequence;

	private int adType;

	private String label;
	// 数据库记录id
	private long id;
	// 系统下载任务id
	private long downloadId;
	// 设定保存路径
	private String savePath;
	// 真实保存路径
	private String localPath;
	// 请求id
	private String requestId;
	// 请求回传信息
	private String requestBackData;

	public String getLabel() {
		return label;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getAdType() {
		return adType;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * Leaves every field at its default, 0 or null, for filling through setters.
	 */
	public AdInstallInfo() {
	}

	/**
	 * Sets only the ad fields; id, downloadId, sequence, label, both paths and the request fields
	 * stay at 0 or null until their setters run.
	 */
	public AdInstallInfo(String adId, String imageUrl, String title,
			String description, String clickUrl, String packageName, int adType) {
		this.adId = adId;
		this.imageUrl = imageUrl;
		this.title = title;
		this.description = description;
		this.clickUrl = clickUrl;
		this.packageName = packageName;
		this.adType = adType;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAdId() {
		return adId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns 0 until setDownloadId is called.
	 */
	public long getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(long downloadId) {
		this.downloadId = downloadId;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * May differ from getSavePath; the two paths are stored independently, and neither setter
	 * touches the other.
	 */
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Null until set; nothing here copies it from AdData.
	 */
	public String getRequestBackData() {
		return requestBackData;
	}

	public void setRequestBackData(String requestBackData) {
		this.requestBackData = requestBackData;
	}
}
