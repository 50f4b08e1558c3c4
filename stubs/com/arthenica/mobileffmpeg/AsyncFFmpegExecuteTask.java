/*
 * Stand-in for mobile-ffmpeg's AsyncFFmpegExecuteTask: mobile-ffmpeg is not served here and its
 * native libraries could not load on a JVM, so this runs the machine's own `ffmpeg` program with
 * the command's arguments, or with the argument list as it is, and hands its exit code to the
 * callback on the main thread.
 */
package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AsyncFFmpegExecuteTask extends AsyncTask<Void, Void, Integer> {
    private static final AtomicLong executionIds = new AtomicLong(3000);

    private final long executionId = executionIds.incrementAndGet();
    private final List<String> arguments;
    private final ExecuteCallback executeCallback;

    public AsyncFFmpegExecuteTask(String command, ExecuteCallback executeCallback) {
        this.arguments = parseArguments(command);
        this.executeCallback = executeCallback;
    }

    /** Each element is one argument as it is, spaces and quotes included. */
    public AsyncFFmpegExecuteTask(String[] arguments, ExecuteCallback executeCallback) {
        this.arguments = new ArrayList<>(Arrays.asList(arguments));
        this.executeCallback = executeCallback;
    }

    /** Splits at spaces; a part in double quotes is one argument, without its quotes. */
    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder argument = new StringBuilder();
        boolean quoted = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (argument.length() > 0) arguments.add(argument.toString());
                argument.setLength(0);
            } else {
                argument.append(c);
            }
        }
        if (argument.length() > 0) arguments.add(argument.toString());
        return arguments;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        arguments.add(0, "ffmpeg");
        arguments.add(1, "-nostdin");
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = output.readLine()) != null; ) Log.d("ffmpeg", line);
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e("ffmpeg", "FFmpeg could not run", e);
            return 1;
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        executeCallback.apply(executionId, returnCode);
    }
}
