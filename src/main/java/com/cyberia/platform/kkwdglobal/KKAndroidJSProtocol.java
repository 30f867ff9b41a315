/*
 * Declares the actions a caller implements: opening an in-app purchase from a KKGPayModel and
 * running custom events given as strings.
 */
package com.cyberia.platform.kkwdglobal;

interface KKAndroidJSProtocol {
    // 打开内购界面
    void KKAndroidJSProtocolGPayAction(KKGPayModel payModel);


    // 执行自定义事件
    void KKAndroidJSProtocolExceAction(String s);


    // 执行客户端返回结果的自定义事件
    void KKAndroidJSProtocolExceCustomEventErrorResultAction(String s);


}
