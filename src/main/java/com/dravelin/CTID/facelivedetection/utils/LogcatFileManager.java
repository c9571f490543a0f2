/*
 * Runs a logcat child process that writes time-stamped lines to a file, and holds at most one such
 * process at a time.
 */
package com.dravelin.CTID.facelivedetection.utils;

import java.io.File;
import java.io.IOException;

//将本进程的 logcat 输出保存到文件
public class LogcatFileManager {
    private Process process;

    public void start(String filePath) {
        // Stopping first means repeated start calls never leave an older logcat running.
        stop();
        File file = new File(filePath);
        // Missing parent folders are created. A failed start is only logged and leaves process
        // null.
        file.getParentFile().mkdirs();
        try {
            process = new ProcessBuilder("logcat", "-f", file.getPath(), "-v", "time").start();
        } catch (IOException e) {
            LogUtil.e("LogcatFileManager", "logcat 无法启动: " + e);
        }
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
