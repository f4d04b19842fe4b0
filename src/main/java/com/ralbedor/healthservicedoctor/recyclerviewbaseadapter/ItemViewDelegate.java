/*
 * Defines one row kind: its layout, which items it claims, and how it binds them.
 */
package com.ralbedor.healthservicedoctor.recyclerviewbaseadapter;

/**
 * 一种条目类型：布局、匹配规则和数据绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
