// Stands in for the mapper of androidx databinding-adapters (not served); it maps none of this app's layouts.
package androidx.databinding.library.baseAdapters;

public class DataBinderMapperImpl extends a0.a_2 {
}
