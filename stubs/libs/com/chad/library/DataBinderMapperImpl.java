// Stand-in: the mapper that the data binding processor writes for BRVAH's module when the app is
// built. BRVAH has no binding layouts, so it answers as the binding adapters' mapper does.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
