/*
 * No-argument callback that runForOrientation runs for the chosen orientation.
 */
package com.raldarel.spider.orientation;

interface Action {
    void run();
}
