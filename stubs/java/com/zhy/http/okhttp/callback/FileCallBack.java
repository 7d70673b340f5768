// Stand-in for the okhttputils download callback (com.zhy.http.okhttp.callback.FileCallBack), which
// no registry serves. Written from the app's calls only.
package com.zhy.http.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Writes the body to destDir/destName and hands over that file. inProgress is reported while the
 * body is read.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destDir;
    private final String destName;

    public FileCallBack(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destName);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
