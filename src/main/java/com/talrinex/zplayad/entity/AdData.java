/*
 * Plain mutable holder for one ad's fields. Each field is set and read on its own, with no
 * validation, copying or cross-field logic. Fields never set stay at Java defaults, null for
 * strings and 0 for ints.
 */
package com.talrinex.zplayad.entity;

/**
 * 该类主要记录广告信息：adId（广告id）+imageUrl（广告图片url）+title（标题）+description（描述）+imageWidth（图片宽度）+imageHeight（图片高度）
 */
public class AdData {
	// 广告图片Id
	private String adId;
	// 广告图片url
	private String imageUrl;
	// 标题
	private String title;
	// 描述
	private String description;
	// 广告图片宽度
	private int imageWidth;
	// 广告图片高度
	private int imageHeight;
	// 落地页url
	private String landingUrl;
	// 图标url
	private String iconUrl;
	// 点击后跳转目标位置
	private String clickUrl;
	// 广告展示时间间隔
	private int showInterval;
	// 显示次数
	private int maxShows;
	// 广告包名
	private String packageName;
	// 广告名称（如app名）
	private String appName;
	// 定义版本号
	private int versionCode;
	// 定义大小
	private int fileSize;
	// 上报显示
	private String trackUrl;
	// 设置关闭延时
	private int closeDelay;
	// 设置广告类型
	private int adType;
	// 请求id
	private String requestId;
	// 请求回传信息
	private String requestBackData;
	// 广告宽
	private int adWidth;
	// 广告高
	private int adHeight;
	// 广告Html
	private String html;
	// 跳转url
	private String url;
	// 资源url（下载地址或网页地址）
	private String resUrl;
	// 曝光监播地址，逗号分隔
	private String displayTrackerUrl;
	// 点击监播地址，逗号分隔
	private String clickTrackerUrl;
	// 点击类型：1下载，2内置浏览器，3系统浏览器
	private int clickType;
	// 是否支持预下载
	private int supportPreDownload;
	// 推广应用包名
	private String downloadPackageName;
	// 推广应用下载名
	private String downloadFileName;
	// 推广应用的versionCode
	private int downloadVersion;
	// 服务器是否能处理点击
	private int serverSupport;
	// 是否提前预加载
	private int preload;

	/**
	 * Returns null until setAdId has been called.
	 */
	public String getAdId() {
		return adId;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getTitle() {
		return title;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Image size is stored apart from adWidth/adHeight; neither pair of setters updates the other.
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	public void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setMaxShows(int maxShows) {
		this.maxShows = maxShows;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setShowInterval(int showInterval) {
		this.showInterval = showInterval;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	/**
	 * landingUrl, url, clickUrl and resUrl are four independent fields; none is derived from
	 * another here.
	 */
	public String getLandingUrl() {
		return landingUrl;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getMaxShows() {
		return maxShows;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * versionCode and downloadVersion are separate fields and are never synchronized here.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Returns null until set; the same request fields also exist on AdInstallInfo but are not
	 * linked to these.
	 */
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestBackData() {
		return requestBackData;
	}

	public void setRequestBackData(String requestBackData) {
		this.requestBackData = requestBackData;
	}

	/**
	 * Stays 0 until set, independent of imageWidth.
	 */
	public int getAdWidth() {
		return adWidth;
	}

	public void setAdWidth(int adWidth) {
		this.adWidth = adWidth;
	}

	public int getAdHeight() {
		return adHeight;
	}

	public void setAdHeight(int adHeight) {
		this.adHeight = adHeight;
	}

	public String getHtml() {
		return html;
	}

	/**
	 * Stores the markup exactly as given; no parsing or escaping happens in this class.
	 */
	public void setHtml(String html) {
		this.html = html;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}

	/**
	 * Returns the whole comma-separated string as stored; splitting it into individual URLs is
	 * left to the caller.
	 */
	public String getDisplayTrackerUrl() {
		return displayTrackerUrl;
	}

	public void setDisplayTrackerUrl(String displayTrackerUrl) {
		this.displayTrackerUrl = displayTrackerUrl;
	}

	/**
	 * Like the display trackers, this is one raw string; an unset value is null rather than empty.
	 */
	public String getClickTrackerUrl() {
		return clickTrackerUrl;
	}

	public void setClickTrackerUrl(String clickTrackerUrl) {
		this.clickTrackerUrl = clickTrackerUrl;
	}

	/**
	 * Returns 0 until set, which is none of the values 1, 2 or 3 listed for this field.
	 */
	public int getClickType() {
		return clickType;
	}

	public void setClickType(int clickType) {
		this.clickType = clickType;
	}

	/**
	 * Stored as an int, so any value is accepted; nothing here limits it to 0 or 1.
	 */
	public int getSupportPreDownload() {
		return supportPreDownload;
	}

	public void setSupportPreDownload(int supportPreDownload) {
		this.supportPreDownload = supportPreDownload;
	}

	public String getDownloadPackageName() {
		return downloadPackageName;
	}

	public void setDownloadPackageName(String downloadPackageName) {
		this.downloadPackageName = downloadPackageName;
	}

	/**
	 * Null until set; no file name is built from downloadPackageName or downloadVersion here.
	 */
	public String getDownloadFileName() {
		return downloadFileName;
	}

	public void setDownloadFileName(String downloadFileName) {
		this.downloadFileName = downloadFileName;
	}

	public int getDownloadVersion() {
		return downloadVersion;
	}

	public void setDownloadVersion(int downloadVersion) {
		this.downloadVersion = downloadVersion;
	}

	/**
	 * Same as the other int flags, 0 until a setter runs.
	 */
	public int getServerSupport() {
		return serverSupport;
	}

	public void setServerSupport(int serverSupport) {
		this.serverSupport = serverSupport;
	}

	/**
	 * Preload is kept as a plain int with no default other than 0.
	 */
	public int getPreload() {
		return preload;
	}

	public void setPreload(int preload) {
		this.preload = preload;
	}
}
