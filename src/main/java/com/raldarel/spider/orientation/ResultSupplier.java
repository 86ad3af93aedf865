/*
 * Value-returning callback for callForOrientation; its call method declares no checked exceptions.
 */
package com.raldarel.spider.orientation;

interface ResultSupplier<T> {
    T call();
}
