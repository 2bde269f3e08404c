package com.talrinex.zplayad;

import android.content.Context;

import com.talrinex.zplayad.common.Logger2;
import com.talrinex.zplayad.common.storage.AdPrefs;
import com.talrinex.zplayad.interf.InitCallBack;
import com.talrinex.zplayad.report.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化请求结果处理
 */
class InitResultHandler implements ResultCallback {

    final Context context;
    final InitCallBack callBack;

    InitResultHandler(Context context, InitCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void onResult(String json, String message) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                Logger2.warn("ZplayAD", "初始化失败：" + message);
                callBack.onCallBack(false);
                return;
            }
            AdPrefs.putString(context, "uuid", data.getString("uuid"));
            AdPrefs.putString(context, "initBackData", data.getJSONObject("initBackData").toString());
            Logger2.info("ZplayAD", "初始化成功");
            callBack.onCallBack(true);
        } catch (JSONException e) {
            Logger2.error("ZplayAD", "初始化失败：" + message, e);
            callBack.onCallBack(false);
        }
    }
}
