// Stand-in for the today-step library's data-binding mapper (not served): it binds no layouts.
package com.today.step.lib;

public class DataBinderMapperImpl extends me.hgj.jetpackmvvm.DataBinderMapperImpl {
}
