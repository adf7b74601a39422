/*
 * Timer task that feeds the decoder one queued packet per tick once binit is set.
 */
package xm.eye.preview;

import android.os.Bundle;

import java.util.TimerTask;

class PlayTask extends TimerTask {

    final H264View view;

    PlayTask (H264View view){
        this.view = view;
    }
    public void run() {
        if (view.binit && !view.queuePlay.isEmpty()) {
            Bundle bundletmp = new Bundle();
            bundletmp = (Bundle) view.queuePlay.poll();
            if (bundletmp == null)
                return;
            // data
            byte[] data = bundletmp.getByteArray("data");
            // data length
            int len = bundletmp.getInt("datalen");
            // inputData reads from SockBufUsed, so it must start at 0 for each new array.
            view.SockBufUsed = 0;
            // input data to decode
            view.inputData(data, len);
        }
    }
}
