package com.ralvero.team.cityexpressforsend.utils;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;

/**
 * 后台计算缓存目录大小，显示到 TextView
 */
public class GetDiskCacheSizeTask extends AsyncTask<File, Void, Long> {
    private TextView resultView;

    public GetDiskCacheSizeTask(TextView resultView) {
        this.resultView = resultView;
    }

    @Override
    protected Long doInBackground(File... dirs) {
        long totalSize = 0;
        for (File dir : dirs) {
            totalSize += getDirSize(dir);
        }
        return totalSize;
    }

    @Override
    protected void onPostExecute(Long size) {
        resultView.setText(StringUtil.getSizeDesc(size));
    }

    private long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }
}
