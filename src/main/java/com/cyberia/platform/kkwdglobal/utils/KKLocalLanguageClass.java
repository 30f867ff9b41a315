/*
 * Returns user-facing messages in a language chosen from a saved locale. initLanguageCountry
 * stores the Context and writes the current locale tag to the LanType cache. getLanType reads that
 * tag back, and each getStrN picks traditional Chinese, simplified Chinese or English text from
 * the result. initLanguageCountry must run first, because getLanType reads the cache through
 * mContext. Japanese and Korean map to their own enum values, but each message switch sends them
 * to the English default.
 */
package com.cyberia.platform.kkwdglobal.utils;

import android.content.Context;

public class KKLocalLanguageClass {

    /**
     * Set only by initLanguageCountry, and used by getLanType for every cache read.
     */
    private static Context mContext;

    public static void initLanguageCountry(Context context){

        mContext = context;
        // toLanguageTag yields a BCP 47 tag such as zh-Hant-TW or en-US, which getLanType later
        // matches by substring.
        String languData = mContext.getResources().getConfiguration().locale.toLanguageTag();
        // Because the tag is cached here, messages follow the locale as it was when this method
        // last ran, not later configuration changes.
        KKLocalCacheManager.setValueForKeyWithCacheType(mContext, KKLocalCacheManager.CacheName.LanType, KKLocalCacheManager.Key_language_type, languData, KKLocalCacheManager.CacheType.SP);

    }
    /**
     * Language groups a message can be chosen by; only zhHant, zhHans and the default branch have
     * texts of their own.
     */
    enum LanguageType {
        zhHant, //中文繁體
        zhHans, //中文簡體
        en, //英文
        jp, //日文
        ko //韓文
    }

    public static String getLanTypeReturnStr(Context context) {
        // Reads the live configuration, unlike getLanType, which uses the cached tag.
        String languData = context.getResources().getConfiguration().locale.toLanguageTag();
        return languData;
    }

    /**
     * Matches by substring in a fixed order. For example, zh-Hant-TW gives zhHant, zh-Hans-CN
     * gives zhHans, ja-JP gives jp, ko-KR gives ko, and a tag matching none of these, including an
     * empty cache, gives en.
     */
    private static LanguageType getLanType(){
        String languData = KKLocalCacheManager.getValueWithCacheNameKeyCacheType(mContext, KKLocalCacheManager.CacheName.LanType, KKLocalCacheManager.Key_language_type, KKLocalCacheManager.CacheType.SP);
        LanguageType languageType = null;
        if (languData.contains("zh")) {
            if (languData.contains("Hant")) {
                languageType = LanguageType.zhHant;
            } else if (languData.contains("Hans")) {
                languageType = LanguageType.zhHans;
            } else {
                // Chinese without a Hant or Hans script part, such as zh-CN or zh-TW, falls back
                // to the traditional texts.
                languageType = LanguageType.zhHant;
            }
        } else if (languData.contains("ja")) {
            languageType = LanguageType.jp;
        } else if (languData.contains("ko")) {
            languageType = LanguageType.ko;
        } else if (languData.contains("en")) {
            languageType = LanguageType.en;
        } else {
            languageType = LanguageType.en;
        }
        return languageType;
    }


    /**
     * Every getStrN calls getLanType on each call, so the text follows the last tag written by
     * initLanguageCountry, not the live locale.
     */
    public static String getStr1() {//向server獲取商品id時未找到
        String result = "";
        LanguageType lan = getLanType();
        // The explicit en case shares the default branch, so jp, ko and en all return the English
        // text.
        switch (lan) {
            case zhHant:
                result = "向server獲取商品id時未找到";
                break;
            case zhHans:
                result = "向server获取商品id时未找到";
                break;
            case en:
            default:
                result = "Not found product id from server";
                break;
        }
        return result;
    }

    /**
     * Covers a failed fetch of the product id, whereas getStr1 covers a fetch that found no
     * matching id.
     */
    public static String getStr2() {//向server獲取商品id出錯
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "向server獲取商品id出錯";
                break;
            case zhHans:
                result = "向server获取商品id出错";
                break;
            case en:
            default:
                result = "Fetch product id from server fail";
                break;
        }
        return result;
    }

    /**
     * Used when connecting to Google payment fails; it makes the same three-way choice as the
     * other messages.
     */
    public static String getStr3() {//連接Google支付失敗
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "連接Google支付失敗";
                break;
            case zhHans:
                result = "连接Google支付失败";
                break;
            case en:
            default:
                result = "Connect google server fail";
                break;
        }
        return result;
    }

    /**
     * Covers product data that arrived but was not valid, whereas getStr5 covers a fetch that
     * failed outright.
     */
    public static String getStr4() {//未獲得有效商品資訊
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "未獲得有效商品資訊";
                break;
            case zhHans:
                result = "未获得有效商品信息";
                break;
            case en:
            default:
                result = "Fetch product id not valid";
                break;
        }
        return result;
    }

    /**
     * Traditional and simplified texts differ in wording as well as in script, so both cases are
     * kept separate.
     */
    public static String getStr5() {//獲取商品資訊失敗
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "獲取商品資訊失敗";
                break;
            case zhHans:
                result = "获取商品信息失败";
                break;
            case en:
            default:
                result = "Fetch product info fail";
                break;
        }
        return result;
    }

    /**
     * Purchase outcome messages come in three methods: success here, cancel in getStr7, and error
     * in getStr8.
     */
    public static String getStr6() {//購買成功
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "購買成功";
                break;
            case zhHans:
                result = "购买成功";
                break;
            case en:
            default:
                result = "Pay successed";
                break;
        }
        return result;
    }

    /**
     * Returned when the purchase is cancelled; the English text is also used for Japanese and
     * Korean.
     */
    public static String getStr7() {//購買取消
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "購買取消";
                break;
            case zhHans:
                result = "购买取消";
                break;
            case en:
            default:
                result = "Pay cancel";
                break;
        }
        return result;
    }

    /**
     * Returned when the purchase ends in an error rather than a cancellation.
     */
    public static String getStr8() {//購買出錯
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "購買出錯";
                break;
            case zhHans:
                result = "购买出错";
                break;
            case en:
            default:
                result = "Pay error";
                break;
        }
        return result;
    }

    /**
     * Loading text for the game itself; getStr10 gives a shorter startup text.
     */
    public static String getStr9() {//正在加載遊戲
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "正在加載遊戲";
                break;
            case zhHans:
                result = "正在加载游戏";
                break;
            case en:
            default:
                result = "Loading game";
                break;
        }
        return result;
    }

    /**
     * Shorter startup text, shown in the same three language forms.
     */
    public static String getStr10() {//啟動中
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "啟動中";
                break;
            case zhHans:
                result = "启动中";
                break;
            case en:
            default:
                result = "Loading";
                break;
        }
        return result;
    }

    /**
     * General server failure text; getStr16 gives a connection failure that carries its own code.
     */
    public static String getStr11() {//服務器錯誤
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "服務器錯誤";
                break;
            case zhHans:
                result = "服务器错误";
                break;
            case en:
            default:
                result = "Server error";
                break;
        }
        return result;
    }

    /**
     * Network failure text that asks the user to restart the game.
     */
    public static String getStr12() {//網絡异常，请重新打开游戏
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "網絡异常，請重新打開遊戲";
                break;
            case zhHans:
                result = "网络异常，请重新打开游戏";
                break;
            case en:
            default:
                result = "Network error,please restart game";
                break;
        }
        return result;
    }

    /**
     * Shown while the network state is being checked.
     */
    public static String getStr13() {//判断网络状态中
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "判斷網絡狀態中";
                break;
            case zhHans:
                result = "判断网络状态中";
                break;
            case en:
            default:
                result = "Finding network";
                break;
        }
        return result;
    }

    /**
     * Both Chinese cases share one text, so zhHant and zhHans return the same string here.
     */
    public static String getStr14() {//再按一次退出
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
            case zhHans:
                result = "再按一次退出";
                break;
            case en:
            default:
                result = "Again to exit";
                break;
        }
        return result;
    }

    /**
     * Reports a failure while notifying the server of a payment result, as distinct from the
     * payment errors in getStr8.
     */
    public static String getStr15() {//通知服务器支付结果时出错
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "通知服務器支付結果時出錯";
                break;
            case zhHans:
                result = "通知服务器支付结果时出错";
                break;
            case en:
            default:
                result = "An error occurred notifying the server of the payment result";
                break;
        }
        return result;
    }

    /**
     * The number 1004 appears unchanged in all three texts, so it stays the same whatever the
     * locale.
     */
    public static String getStr16() {//连接服务器失败1004
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "連接服務器失敗1004";
                break;
            case zhHans:
                result = "连接服务器失败1004";
                break;
            case en:
            default:
                result = "Failed to connect to server 1004";
                break;
        }
        return result;
    }

    /**
     * Covers the case where the product id request returned no data, compared with getStr1 where
     * the data lacked the id.
     */
    public static String getStr17() {//向server获取商品id时未收到数据
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
                result = "向server獲取商品id時未收到数据";
                break;
            case zhHans:
                result = "向server获取商品id时未收到数据";
                break;
            case en:
            default:
                result = "Not found product info from server";
                break;
        }
        return result;
    }

    /**
     * As in getStr14, both Chinese cases share one text, and every other language gets the English
     * string.
     */
    public static String getStr18() {//登录失败
        String result = "";
        LanguageType lan = getLanType();
        switch (lan) {
            case zhHant:
            case zhHans:
                result = "登录失败";
                break;
            case en:
            default:
                result = "login failure";
                break;
        }
        return result;
    }


}
