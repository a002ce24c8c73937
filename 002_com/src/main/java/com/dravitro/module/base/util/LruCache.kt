/*
 * Makes androidx's LruCache available under this package.
 */
package com.dravitro.module.base.util

typealias LruCache<K, V> = androidx.collection.LruCache<K, V>
