/*
 * The constructor adds the app package's own mapper, so binding lookups made through this merged
 * mapper can be answered from it.
 */
package androidx.databinding;

/**
 * The app's entry mapper, which DataBindingUtil creates by this name. The data binding compiler
 * normally generates it; it merges the app's own mapper, which brings in its dependencies'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.daltafen.cpmobile.DataBinderMapperImpl());
  }
}
