package com.jalbetor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, so the blocking
 * network and file I/O below stay off the main thread.
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InputStream input = null;
        OutputStream output = null;
        String getUrl = intent.getStringExtra(PrefKeys.settingKeyG);
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        try {
            URL url = new URL(getUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();

            // input stream to read file - with 8k buffer
            input = new BufferedInputStream(conection.getInputStream());

            // Output stream to write file
            output = new FileOutputStream(getFilesDir().getPath() + intent.getStringExtra("file"));



            byte data[] = new byte[1024];

            long total = 0;

            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                Bundle resultData = new Bundle();
                // total is a long, so total * 100 cannot overflow int before the division; 512 of
                // 2048 bytes gives 25. With no content length (-1) the percent stays 0 until the end.
                resultData.putInt(PrefKeys.settingKeyA0, lenghtOfFile < 0 ? 0 : (int) (total * 100 / lenghtOfFile));
                resultData.putInt(PrefKeys.settingKeyB0, lenghtOfFile);
                resultData.putInt(PrefKeys.settingKeyC0, (int) total);
                // The caller's settingKeyK extra, defaulting to 0, is echoed in every progress
                // bundle and in the error bundle.
                resultData.putInt(PrefKeys.settingKeyK, intent.getIntExtra(PrefKeys.settingKeyK, 0));
                // Progress and errors share result code 8344; only error bundles carry the "err"
                // key.
                receiver.send(8344, resultData);
                // writing data to file
                output.write(data, 0, count);

            }
            output.flush();

            // closing streams
            output.close();
            input.close();
            // With no content length, the end is reported once the whole file is written.
            if (lenghtOfFile < 0) {
                Bundle resultData = new Bundle();
                resultData.putInt(PrefKeys.settingKeyA0, 100);
                resultData.putInt(PrefKeys.settingKeyB0, (int) total);
                resultData.putInt(PrefKeys.settingKeyC0, (int) total);
                resultData.putInt(PrefKeys.settingKeyK, intent.getIntExtra(PrefKeys.settingKeyK, 0));
                receiver.send(8344, resultData);
            }

        } catch (IOException e) {
            Bundle errBundle = new Bundle();
            errBundle.putInt(PrefKeys.settingKeyK, intent.getIntExtra(PrefKeys.settingKeyK, 0));

            // Only FileNotFoundException passes its own text through; unknown host and all other
            // I/O errors get fixed messages.
            if (e instanceof FileNotFoundException)
                errBundle.putString("err", e.toString());
            else if (e instanceof UnknownHostException)
                errBundle.putString("err", "Please Check Internet Connection");
            else
                errBundle.putString("err", "Downloading Failed Please Contact Us ");


            receiver.send(8344, errBundle);
        } finally {
            // After an error the streams are still open; a second close after success does nothing.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        // Returning START_NOT_STICKY means the system does not recreate the service after killing
        // it unless intents are still pending.
        return START_NOT_STICKY;
    }

}
