package com.meldenix.amoffice.model.bean;

/**
 * MoServiceV2 的应答：meta + data
 */
public class BaseMoResponseBean<T> extends BaseResponseBean<T> {
}
