package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil loads by this name: it joins the mappers of the
 * modules that have binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.galmebex.tools.snslogin.DataBinderMapperImpl());
    }
}
