package com.brarono.ds.store.bean;

/**
 * 流水列表项
 */
public class RunListBean {
}
