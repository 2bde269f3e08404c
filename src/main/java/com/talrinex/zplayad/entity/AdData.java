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

	public int getVersionCode() {
		return versionCode;
	}

	public int getFileSize() {
		return fileSize;
	}


}
