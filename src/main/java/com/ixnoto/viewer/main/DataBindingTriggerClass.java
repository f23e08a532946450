package com.ixnoto.viewer.main;

/**
 * Java main do not delete
 *
 * <p>这个类主要是为了生成DataBindingUtil 为了在base activity 和fragment 中判断是否已经生成过dataBiding的代码
 * 所以不要删除
 */
public class DataBindingTriggerClass {}
