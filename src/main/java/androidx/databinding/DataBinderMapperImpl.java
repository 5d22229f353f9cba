package androidx.databinding;

/**
 * DataBindingUtil's static initialiser does `new androidx.databinding.DataBinderMapperImpl()`;
 * the data binding annotation processor normally generates this class. Hand-written here: it
 * merges the app's mapper, which brings the library adapters' mapper along as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.shuxiangmendi.user.DataBinderMapperImpl());
    }
}
