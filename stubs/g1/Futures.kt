// Points the minified Guava names g1.t_2 (ListenableFuture) and g1.z_2 (SettableFuture) at the real classes.
package g1

typealias t_2<V> = com.google.common.util.concurrent.ListenableFuture<V>
typealias z_2<V> = com.google.common.util.concurrent.SettableFuture<V>
