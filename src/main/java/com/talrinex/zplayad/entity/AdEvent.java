package com.talrinex.zplayad.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件：type 0展示，1点击，5激活，6取消下载
 */
public class AdEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appKey;
	private String uuid;
	private String requestId;
	private String adId;
	private int type;
	private int screenStatus;
	private int dispTime;
	private int dispStatus;
	private String initBackData;
	private String requestBackData;
	// 第三方曝光监播地址，逗号分隔
	private String displayTrackerUrl;
	// 第三方点击监播地址，逗号分隔
	private String clickTrackerUrl;

	public AdEvent(String appKey, String uuid, String requestId, String adId,
			int type, int screenStatus, int dispTime, int dispStatus,
			String initBackData, String requestBackData,
			String displayTrackerUrl, String clickTrackerUrl) {
		this.appKey = appKey;
		this.uuid = uuid;
		this.requestId = requestId;
		this.adId = adId;
		this.type = type;
		this.screenStatus = screenStatus;
		this.dispTime = dispTime;
		this.dispStatus = dispStatus;
		this.initBackData = initBackData;
		this.requestBackData = requestBackData;
		this.displayTrackerUrl = displayTrackerUrl;
		this.clickTrackerUrl = clickTrackerUrl;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getUuid() {
		return uuid;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getAdId() {
		return adId;
	}

	public int getType() {
		return type;
	}

	public int getScreenStatus() {
		return screenStatus;
	}

	public int getDispTime() {
		return dispTime;
	}

	public int getDispStatus() {
		return dispStatus;
	}

	public String getRequestBackData() {
		return requestBackData;
	}

	public List<String> getDisplayUrls() {
		return splitUrls(displayTrackerUrl);
	}

	public List<String> getClickUrls() {
		return splitUrls(clickTrackerUrl);
	}

	private static List<String> splitUrls(String urls) {
		List<String> list = new ArrayList<String>();
		if (urls == null) {
			return list;
		}
		for (String url : urls.split(",")) {
			if (url.trim().length() > 0) {
				list.add(url.trim());
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return "AdEvent[type=" + type + ", requestId=" + requestId + ", adId=" + adId + "]";
	}
}
