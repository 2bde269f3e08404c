package com.talrinex.zplayad.config;

/**
 * 广告服务器地址配置，服务器根地址由系统属性 zplayad.server 指定
 */
public class AdUrls {

    static String getServer() {
        return System.getProperty("zplayad.server", "http://localhost:8080");
    }

    /**
     * 事件上报地址
     */
    public static String getReportUrl() {
        return getServer() + "/report";
    }

    public static class Endpoints {

        /**
         * 初始化地址
         */
        public static String getInitUrl() {
            return getServer() + "/init";
        }

        /**
         * 广告请求地址，adType区分广告类型（1 Banner，3 插屏，6 开屏）
         */
        public static String getAdRequestUrl() {
            return getServer() + "/ad";
        }
    }
}
