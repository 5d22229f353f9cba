package com.velviren.core;

/**
 * The core module's mapper, a dependency of the app's. The module has no binding layouts, so it
 * answers as the binding adapters' mapper does.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
