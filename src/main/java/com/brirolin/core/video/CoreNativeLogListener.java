/*
 * Receives the native video library's log output as level and text pairs.
 */
package com.brirolin.core.video;

public interface CoreNativeLogListener {
  void onNativeLog(String level, String text);
}
