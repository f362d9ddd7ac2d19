package androidx.databinding

/**
 * What the Android build generates for binding adapters; the app has none, so it is empty.
 */
interface DataBindingComponent
