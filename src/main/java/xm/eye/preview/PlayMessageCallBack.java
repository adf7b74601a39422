/*
 * Receives packets from the Jni callback and queues them for PlayTask under a size limit. On the
 * first packet that carries a size and rate, it sets up the view's buffers and decoder and then
 * asks PlayHandler to start the timer.
 */
package xm.eye.preview;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.example.jnetsdk.Jni;

import java.nio.ByteBuffer;

class PlayMessageCallBack implements Jni.MessageCallBack {
    
    final H264View view;

    boolean queuePlayPause = false;
    boolean queueStoryPause = false;
    boolean queuePlayWork = false;
    boolean queueStoryWork = false;

    PlayMessageCallBack(H264View view) {
        this.view = view;
    }

    @Override
    public void OnMessage(byte[] data, int len, boolean remote,
                          int intValue, short width, short height) {
        // 判断队列是否达到上限
        if (view.queuePlay.size() > 80)
            queuePlayPause = true;

        // 队列回落到70以下时恢复入队
        if (view.queuePlay.size() < 70)
            queuePlayPause = false;

        // While paused, only local packets are dropped; remote ones are still queued up to the
        // hard cap. For example, at size 85 a remote packet is added, and at 120 every packet is
        // dropped.
        if (queuePlayPause && !remote)
            queuePlayWork = false;
        else if (view.queuePlay.size() >= 120)
            queuePlayWork = false;
        else
            queuePlayWork = true;


        if (queuePlayWork) {
            // queue the data for the playback timer
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            bundle.putInt("datalen", len);
            view.queuePlay.offer(bundle);
        }

        // 第一次收到数据,获取视频分辨率和码率
        synchronized (view) {
            // Runs only while binit is false, so setup happens once after each PlayVideo or
            // OnDestroy. Packets queued earlier wait, because PlayTask ignores the queue until
            // binit is set.
            if (!view.binit && intValue > 0 && width > 0 && height > 0) {
                view.width = width;
                view.height = height;
                view.rate = intValue;
                // Two bytes per RGB_565 pixel, e.g. 1280 x 720 gives 1,843,200 bytes. This runs
                // under the view lock, so inputData never decodes into a half-replaced buffer.
                view.mPixel = new byte[view.width * view.height * 2];
                view.buffer = ByteBuffer.wrap(view.mPixel);
                view.VideoBit = Bitmap.createBitmap(view.width,
                        view.height, Bitmap.Config.RGB_565);

                // Uses the window size from the latest onDraw; these values are 0 if no draw has
                // run yet.
                view.scaleWidth = (float) H264View.WndWidth / view.width;
                view.scaleHeight = (float) H264View.WndHeight / view.height;
                for (int i = 0; i < view.mPixel.length; i++) {
                    view.mPixel[i] = 0;
                }
                view.InitDecoder(view.width, view.height,view.rate);
                view.binit = true;
                // binit is already set, so the first tick of the scheduled task decodes.
                view.mHandler.sendEmptyMessage(0);
            }
        }

    }
}
