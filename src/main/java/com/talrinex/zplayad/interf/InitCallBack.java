package com.talrinex.zplayad.interf;

/**
 * 被用于广告SDK初始化请求时的回调接口
 */
public interface InitCallBack {
    
    public void onCallBack(boolean isSuccess);
}
