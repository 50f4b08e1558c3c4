/*
 * Stand-in for mobile-ffmpeg's ExecuteCallback (the library is not served here): told on the main
 * thread how an FFmpeg run ended.
 */
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
