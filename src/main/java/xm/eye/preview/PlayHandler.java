/*
 * Starts playback on the Handler's thread: message 0 builds a PlayTask and schedules it on the
 * view's Timer, creating a Timer if OnDestroy cleared it.
 */
package xm.eye.preview;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class PlayHandler extends Handler {

    final H264View view;

    PlayHandler(H264View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                view.playTask = new PlayTask(view);
                if(view.timer == null){
                    view.timer = new Timer();
                }
                // First run after 10 ms, then a fixed-delay period of 1000 / rate ms, e.g. rate 25
                // gives one bundle every 40 ms.
                view.timer.schedule(view.playTask, 10, 1000 / view.rate);
                break;
            default:
                break;
        }
    }
}
