package androidx.databinding;

/**
 * The app's entry mapper, as data binding generates it per app: DataBindingUtil creates this class
 * and asks it for every binding; it hands on to the app module's mapper (and, through that
 * mapper's dependencies, to the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ixnoto.viewer.main.DataBinderMapperImpl());
  }
}
