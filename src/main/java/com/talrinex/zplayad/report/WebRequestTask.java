/*
 * Builds a JSON request body from added parameters, encrypts it with Triple DES in CBC mode,
 * Base64-encodes it and POSTs it as the single form field "m", with the network work running
 * through AsyncTask. The caller fills the parameters with the chainable add methods and then calls
 * send on the main thread. send assembles the JSON into postData and starts the task.
 * doInBackground runs doRequest off the main thread, and onPostExecute passes the response and its
 * "message" field to the ResultCallback through handleResult.
 */
package com.talrinex.zplayad.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.talrinex.zplayad.common.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestTask extends AsyncTask<String, Void, String> {
    /**
     * Shared pool of 20 threads for every instance; send uses it from API 11 on so that requests
     * do not queue behind one another on AsyncTask's default serial executor.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(20);
    /**
     * Standard Base64 alphabet; encodeBase64 maps each 6-bit index from 0 to 63 to one of these
     * characters.
     */
    private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private Context context;
    /**
     * Raw map from String keys to String values; send casts the "initBackData" and
     * "requestBackData" entries to String.
     */
    private Map params;// 请求参数
    private String url;// 请求URL
    /**
     * Created lazily by addListParam; while it is null, send adds no arrays.
     */
    private Map listParams;// 数组参数
    /**
     * Set by send before the task starts, then rewritten by doRequest into the encrypted,
     * URL-encoded "m=" form.
     */
    private String postData;// POST请求参数
    /**
     * Stored by send; if it is null, handleResult drops the result.
     */
    private ResultCallback callback;

    public WebRequestTask(String url, Context context) {
        this.url = url;
        this.context = context;
        this.params = new HashMap();
    }

    /**
     * Base64编码.
     *
     * @param data 数据
     * @return 编码后的数据
     */
    private static String encodeBase64(byte[] data) {
        // Packs each 3 bytes into a 24-bit int and emits four 6-bit indexes. Example: 'M','a','n'
        // (77,97,110) give d = 0x4D616E, which yields the indexes 19,22,5,46 and so "TWFu".
        int len = data.length;

        StringBuffer buf = new StringBuffer(data.length * 3 / 2);
        // end is the last index at which a full 3-byte group still fits; for lengths 0 to 2 the
        // loop does not run.
        int end = len - 3;
        int i = 0;
        int n = 0;

        while (i <= end) {
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff);

            buf.append(BASE64_CHARS[(d >> 18) & 0x3f]);
            buf.append(BASE64_CHARS[(d >> 12) & 0x3f]);
            buf.append(BASE64_CHARS[(d >> 6) & 0x3f]);
            buf.append(BASE64_CHARS[d & 0x3f]);

            i += 3;

            // n counts groups, and the post-increment test passes on the 15th group, so a space
            // follows every 60 output characters.
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two bytes remain, so their 16 bits give three characters and one "=". For a length of 5,
        // the loop handles i=0 and stops at i=3, which equals len-2.
        if (i == len - 2) {
            int d = ((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 0x0ff) << 8);

            buf.append(BASE64_CHARS[(d >> 18) & 0x3f]);
            buf.append(BASE64_CHARS[(d >> 12) & 0x3f]);
            buf.append(BASE64_CHARS[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == len - 1) {
            int d = (data[i] & 0x0ff) << 16;

            buf.append(BASE64_CHARS[(d >> 18) & 0x3f]);
            buf.append(BASE64_CHARS[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * 判断当前网络状态，有wifi或者移动网络时返回true，否则返回false，异常情况也返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        // Wi-Fi is checked before mobile; a null context makes both helpers return false, and any
        // exception also gives false.
        boolean nettype = false;
        try {
            if (isWifiConnected(context)) {
                nettype = true;
            } else if (isMobileConnected(context)) {
                nettype = true;
            }
        } catch (Exception e) {
            return false;
        }
        return nettype;
    }

    /**
     * 用3DES算法加密字符串，失败时返回null
     */
    public static String encrypt(String jsonStr) {
        // The key and IV bytes use the platform default charset, while the payload uses UTF-8.
        // DESedeKeySpec takes the first 24 key bytes and the IV is 8 bytes, one DES block. Any
        // failure is printed and null is returned.
        try {
            String keyStr = "REPLACE_WITH_DESEDE_KEY_32_CHARS";
            String ivStr = "76540123";
            // 加密的密钥
            DESedeKeySpec spec = new DESedeKeySpec(keyStr.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("desede");
            SecretKey secretKey = keyFactory.generateSecret(spec);

            // 用密钥加密内容
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivStr.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] jsonStrBytes = jsonStr.getBytes("UTF-8");
            // PKCS5 padding rounds the output up to the next multiple of 8 bytes: 20 input bytes
            // become 24, and 24 become 32.
            byte[] jsonBytes = cipher.doFinal(jsonStrBytes);

            return encodeBase64(jsonBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Wifi网络是否可用
     *
     * @return </code>True</code>可用，<code>False</code>不可用
     */
    public static boolean isWifiConnected(Context context) {
        // Only a connected state counts; a null context or a missing Wi-Fi NetworkInfo gives
        // false.
        boolean isRight = false;
        if (context != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = mConnectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                isRight = true;

            }
        }

        return isRight;
    }

    /**
     * 移动网络是否可用
     *
     * @return <code>True</code>可用，<code>False</code>不可用
     */
    private static boolean isMobileConnected(Context context) {
        // Same check for TYPE_MOBILE; it is called only by isNetworkAvailable.
        boolean isRight = false;
        if (context != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetInfo = mConnectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
                isRight = true;
            }
        }
        return isRight;
    }

    /**
     * 添加整数参数
     */
    public WebRequestTask addIntParam(String key, int value) {
        // The value is stored as a string, so 42 reaches the JSON body as "42", not as a number.
        return addStringParam(key, String.valueOf(value));
    }

    /**
     * 添加字符串参数
     */
    public WebRequestTask addStringParam(String key, String value) {
        // A repeated key overwrites the earlier value, and a list parameter with the same key
        // replaces it later in send.
        params.put(key, value);
        return this;
    }


    /**
     * 添加List参数
     */
    public WebRequestTask addListParam(String key, List value) {
        if (listParams == null) {
            listParams = new HashMap();
        }
        // A second call with the same key replaces the earlier list.
        listParams.put(key, value);
        return this;
    }

    /**
     * 执行请求，这个方法在子线程执行
     */
    protected String doRequest(String... params) {
        String json = null;
        // handleResult reports this null result to the callback as "无网络".
        if (!isNetworkAvailable(context)) {
            Logger2.debug("ZplayADWebHandler", "没有网络连接");
            return json;
        }
        URL requestUrl = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            Logger2.debug("ZplayADWebHandler", "URL=" + url);
            requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            // setDoOutput(true) makes HttpURLConnection send POST instead of GET; only a connect
            // timeout is set.
            connection.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);

            connection.connect();
            // The body goes through these steps: JSON, then 3DES, then Base64, then URL encoding,
            // then "m=<value>". URL encoding turns the Base64 '+', '/', '=' and the inserted
            // spaces into %2B, %2F, %3D and '+'.
            if (postData != null && !"".equals(postData)) {
                Logger2.debug("ZplayADWebHandler", "请求的参数:" + postData);
                postData = encrypt(postData);
                postData = URLEncoder.encode(postData, "UTF-8");
                postData = "m=" + postData;
                byte[] bytes = postData.getBytes("UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(bytes);
                os.flush();
                os.close();
            }

            // A status of 400 or above makes getInputStream throw IOException, so json stays null;
            // otherwise the body is read in chunks of 1024 chars.
            inputStream = connection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            StringBuffer stringBuffer = new StringBuffer();
            char[] buffer = new char[1024];
            int read = -1;
            while ((read = (inputStreamReader.read(buffer))) != -1) {
                stringBuffer.append(buffer, 0, read);
            }
            json = stringBuffer.toString();
            Logger2.debug("ZplayADWebHandler", "json=" + (json == null ? "null" : json));
        } catch (MalformedURLException e) {
            Logger2.error("ZplayADWebHandler", "MalformedURLException:", e);
        } catch (IOException e) {
            Logger2.error("ZplayADWebHandler", "IOException:", e);
        } finally {
            // Closing the reader also closes the underlying input stream.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * 发起请求 注意：此方法不要放到子线程调用，它内部有一部分还是要在异步线程执行， 如果要，请直接调用doRequest()方法。
     *
     * @param callback 请求结果回调
     */
    public void send(ResultCallback callback) {
        // initBackData and requestBackData are taken out of params when they parse as JSON
        // objects, so they are nested as objects rather than as escaped strings. Example:
        // "{\"a\":1}" becomes {"initBackData":{"a":1}}. A value that fails to parse stays in
        // params as a plain string.
        this.callback = callback;

        // 如果有jsonobjects类型，整理一下格式
        String initBackDataStr = (String) params.get("initBackData");
        JSONObject initBackData = null;
        if (initBackDataStr != null) {
            try {
                initBackData = new JSONObject(initBackDataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (initBackData != null) {
            params.remove("initBackData");
        }

        String jsonStr = (String) params.get("requestBackData");
        JSONObject requestBackData = null;
        if (jsonStr != null) {
            try {
                requestBackData = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestBackData != null) {
            params.remove("requestBackData");
        }

        // 生成Json对象
        JSONObject object = new JSONObject(params);
        if (initBackData != null) {
            try {
                object.put("initBackData", initBackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestBackData != null) {
            try {
                object.put("requestBackData", requestBackData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 包含数组参数，把数组参数加上
        if (listParams != null) {
            Set keySet = listParams.keySet();
            for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                List list = (List) listParams.get(key);
                JSONArray jarray = new JSONArray(list);
                try {
                    object.put(key, jarray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // postData has to be set before the task starts, because doRequest reads it on the worker
        // thread; executeOnExecutor exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && EXECUTOR != null) {
            postData = object.toString();
            executeOnExecutor(EXECUTOR);
        } else {
            postData = object.toString();
            execute();
        }
    }

    /**
     * 此方法在主线程执行
     *
     * @param result 请求结果，为空时标识请求出错，返回“”表示服务器返回错误，否则为服务器返回的json字符串
     */
    protected void handleResult(String result) {
        // There are three outcomes. A null result gives ("", "无网络"). A JSON body with a "message"
        // field gives (body, message). A body that is not JSON or has no "message" gives ("",
        // "服务器错误"); an empty response, for example, fails to parse and takes this last path.
        super.onPostExecute(result);
        if (result == null) {
            if (callback != null) {
                callback.onResult("", "无网络");
            }
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String message = obj.getString("message");
                if (callback != null) {
                    callback.onResult(result, message);
                }
            } catch (JSONException e) {
                if (callback != null) {
                    callback.onResult("", "服务器错误");
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // send calls execute with no arguments, so strings is empty; doRequest reads the fields
        // instead.
        return doRequest(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread after doInBackground returns.
        handleResult(s);
    }
}
