package androidx.databinding;

/**
 * DataBindingUtil's static initialiser does `new androidx.databinding.DataBinderMapperImpl()`;
 * the data binding annotation processor normally generates this class. Hand-written here: it
 * merges the app's mapper, which brings its dependencies' mappers along (adapters, BRVAH, core).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelvitec.yihecangtao.activity.DataBinderMapperImpl());
    }
}
