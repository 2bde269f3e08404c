package com.talrinex.zplayad.report;

/**
 * 请求结果回调
 */
public interface ResultCallback {
    /**
     * 服务器响应后执行此方法
     *
     * @param json    响应的Json数据，如果已完成出错则json为空字符串
     * @param message 服务端message结果
     */
    void onResult(String json, String message);
}
