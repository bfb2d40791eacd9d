/*
 * Stand-in for AmbaStreamListener of the Ambarella stream-view SDK: receives the stream state,
 * 0 while opening and 1 once playing.
 */
package com.ambarella.streamview;

public interface AmbaStreamListener {
    void onStreamViewEvent(int state);
}
