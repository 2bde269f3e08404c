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

	private int sequence;

	private int adType;

	private String label;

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

	public AdInstallInfo() {
	}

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
}
