// Stand-in for the BaseRecyclerViewAdapterHelper library's data-binding mapper (not in the served jar): it binds no layouts.
package com.chad.library;

public class DataBinderMapperImpl extends me.hgj.jetpackmvvm.DataBinderMapperImpl {
}
