package com.lorrelio.fragment_new.interfaces;

/**
 * 通用的回调，消息类型为字符串
 */
public interface IMessage {

    /**
     * @param str 传递的字符串
     */
    public void message(String str);

}
