/*
 * Stand-in for mobile-ffmpeg's Config (the library is not served here): the return code that an
 * FFmpeg run gives on success.
 */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
}
