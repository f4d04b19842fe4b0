/*
 * Generic wrapper whose params field holds whatever type T the caller chooses.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 自定义通知内容，params为各类型自带的参数
 */
public class BaseMessage<T> {
    private T params;

    public T getParams() {
        return params;
    }
}
