package com.garrilix.base;

/** This module has no binding layouts: it maps nothing, as com.garrilix.common's mapper. */
public class DataBinderMapperImpl extends com.garrilix.common.DataBinderMapperImpl {
}
