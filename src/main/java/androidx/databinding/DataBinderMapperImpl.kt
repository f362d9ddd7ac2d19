/*
 * Registers the app's own layout mapper with the merged mapper, so DataBindingUtil finds the app's
 * bindings.
 */
package androidx.databinding

/**
 * The mapper DataBindingUtil loads, as the Android build generates it: it hands on to the app's.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(org.valdator.bangladeshairport.DataBinderMapperImpl())
    }
}
