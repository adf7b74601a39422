/*
 * Decodes an H.264 Annex B byte stream into an RGB_565 frame and draws it scaled into the view.
 * Stream bytes reach inputData from PlayTask, which a Timer runs with bundles that
 * PlayMessageCallBack queued from the Jni callback, or reach run, which reads a local file. Both
 * cut the stream at each 00 00 00 01 start code through MergeBuffer and pass each finished unit to
 * the native DecoderNal, which writes pixels into mPixel. onDraw copies mPixel through buffer into
 * VideoBit. For network data, PlayVideo must run first, and the decoder is set up by the callback
 * on the first packet that carries a size and rate.
 */
package xm.eye.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.example.jnetsdk.Jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

public class H264View extends View implements Runnable {

    static {
        System.loadLibrary("H264Android");
    }

    private static final String FILE_NAME_PIC_ENAME = ".png";
    private static final String FILE_NAME_VIDEO_ENAME = ".H264";
    private static final String FILE_FOLDER = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * Shared by every instance: onDraw sets them, and PlayMessageCallBack reads them to compute
     * the scale factors when the stream size first arrives.
     */
    static int WndWidth = 0;
    static int WndHeight = 0;
    Bitmap mBitQQ = null;
    Paint mPaint = null;
    Bitmap mSCBitmap = null;
    int width = 1920;
    int height = 1080;
    /**
     * Decoder output at two bytes per RGB_565 pixel, 1920 x 1080 x 2 = 4,147,200 bytes.
     * PlayMessageCallBack replaces it, buffer and VideoBit with ones sized to the stream.
     */
    byte[] mPixel = new byte[width * height * 2];
    /**
     * Wraps mPixel rather than copying it, so onDraw sees whatever DecoderNal last wrote.
     */
    ByteBuffer buffer = ByteBuffer.wrap(mPixel);
    Bitmap VideoBit = Bitmap.createBitmap(width, height,
            Bitmap.Config.RGB_565);
    /**
     * Shift register of the last four bytes MergeBuffer copied. It equals 1 only right after the
     * bytes 00 00 00 01, because a byte with its top bit set sign-extends and fills the upper
     * bits.
     */
    int mTrans = 0x0f0f0f0f;
    /**
     * bFirst drops the bytes before the first start code. bFindPPS stays true until a unit of type
     * 7 (SPS) is seen, so decoding starts at a sequence parameter set.
     */
    boolean bFirst = true;
    boolean bFindPPS = true;
    /**
     * NalBuf holds the unit being assembled, 640 x 1024 = 655,360 bytes; a longer unit is
     * discarded.
     */
    int MAXN = 640 * 1024;
    byte[] NalBuf = new byte[MAXN];
    Matrix matrix = new Matrix();

    //动态画缩放比
    float scaleWidth = 0;
    /**
     * Factors from stream pixels to window pixels. They stay zero until the first stream size
     * arrives, and onDraw then draws an unscaled border.
     */
    float scaleHeight = 0;
    /**
     * NalBufUsed counts the bytes in NalBuf, including its leading start code. SockBufUsed is the
     * read offset into the array passed to inputData and must be reset before each new array.
     */
    int NalBufUsed = 0;
    int SockBufUsed = 0;
    private Jni mJni = null;
    /**
     * Set once the decoder and buffers match the stream; until then onDraw draws no frame and
     * PlayTask leaves the queue alone.
     */
    public Boolean binit = false;
    boolean bSavePic = false;
    boolean bSaveVideo = false;
    Timer timer = null;
    PlayTask playTask = null;
    boolean bclicked = false;
    Context mContext = null;
    int nalLen;
    public long testid;
    int id;
    int rate;
    String PathFileName;

    // Queues of received data bundles waiting to be decoded
    Queue queuePlay = new LinkedList();
    Queue queueStory = new LinkedList();

    public native int InitDecoder(int width, int height, int rate);

    public native int UninitDecoder();

    public native int DecoderNal(byte[] in, int insize, byte[] out);

    /**
     * Registers the data callback and prepares the playback timer
     */
    public void PlayVideo() {
        // Cleared so that the next packet carrying a size and rate runs decoder setup again in
        // PlayMessageCallBack.
        binit = false;
        mJni = Jni.getInstance();
        mJni.SetMessageCallBack(msgCallBack);
        timer =  new Timer();
    }

    /**
     * Draws the current decoded frame and the selection border
     */
    @Override
    protected void onDraw(Canvas canvas) {

        WndWidth = getWidth();
        // Height is derived for a 4:3 area, e.g. a 1080-pixel-wide view gives 810. These values
        // feed the scale factors and the border size.
        WndHeight = (WndWidth * 3) / 4;

        if (binit) {
            if (buffer != null) {
                matrix.postScale(scaleWidth, scaleHeight);
                // Rewind so each copy starts at the first pixel of mPixel.
                buffer.rewind();
                VideoBit.copyPixelsFromBuffer(buffer);
                // Scaling the canvas maps the stream-sized bitmap onto the window, e.g. 1080 /
                // 1920 = 0.5625 horizontally. While binit is set, the border below is drawn under
                // this same scale.
                canvas.scale(scaleWidth, scaleHeight);
                canvas.drawBitmap(VideoBit, 0, 0, null);

            } else {
                Bitmap bt = null;
                canvas.drawBitmap(bt, 0, 0, null);
                System.out.println("no data");
            }
        }
        if (bclicked) {
            Paint p = new Paint();
            p.setColor(Color.RED);
            p.setStrokeWidth(3);
            Rect re = new Rect();
            // Zero scale means no stream size has arrived, so the border uses window pixels.
            // Otherwise dividing by the scale undoes the canvas scale, e.g. 810 / 0.75 = 1080
            // stream rows.
            if (scaleHeight == 0) {
                re.bottom = WndHeight - 1;
                re.right = WndWidth - 1;
            } else {
                re.bottom = (int) (WndHeight / scaleHeight);
                re.right = (int) (WndWidth / scaleWidth);
            }
            re.left = 0;
            re.top = 0;
            p.setStyle(Style.STROKE);
            canvas.scale(1f, 1f);
            canvas.drawRect(re, p);

        } else {
            Paint p = new Paint();
            // Alpha 0 makes this rectangle invisible, so an unselected view shows no border.
            p.setAlpha(0);
            Rect re = new Rect();
            if (scaleHeight == 0) {
                re.bottom = WndHeight - 1;
                re.right = WndWidth - 1;
            } else {
                re.bottom = (int) (WndHeight / scaleHeight);
                re.right = (int) (WndWidth / scaleWidth);
            }
            re.left = 0;
            re.top = 0;
            p.setStyle(Style.STROKE);
            canvas.drawRect(re, p);
        }

    }

    /**
     * get a package of byte[]s as one nal byte[]
     *
     * @param out    The byte[] to restore the total Nal
     * @param inused Position to restore
     * @param in     The Nal unit get from sdcard or net
     * @param offset Starting position in the Nal byte[]
     * @param inlen  The byte[] length get from sdcard or net
     * @return number of bytes copied, up to and including a found start code
     */
    int MergeBuffer(byte[] out, int inused, byte[] in, int offset, int inlen) {
        int i = 0;
        // Copies at most as many bytes as remain in the input, in the source array and in out.
        // When out is full it copies nothing and returns 0.
        int count = Math.min(inlen, Math.min(out.length - inused, in.length - offset));
        for (i = 0; i < count; i++) {
            out[i + inused] = in[i + offset];
            mTrans = (mTrans << 8) | out[inused + i];
            if (mTrans == 1) {
                // Counting the final 01 byte puts the start code into this unit, so the caller's
                // buffer ends with the next unit's 00 00 00 01, which the caller strips and
                // reuses.
                i++;

                break;
            }
        }

        return i;
    }

    /**
     * Local raw data playback thread, get raw data from H264 file
     */
    public void run() {
        int insize = 0;
        // Uses its own unit buffer and 2048-byte reads, but shares mTrans and mPixel with
        // inputData.
        byte[] nalBuf = new byte[409800];
        byte[] tmp = new byte[2048];
        int inlen = 0;
        int ninc;
        FileInputStream fis;
        try {
            fis = new FileInputStream(PathFileName);
        } catch (IOException ex) {
            return;
        }

        // Initialize the decoder
        InitDecoder(this.width, this.height, this.rate);
        boolean bFirstSPS = true;
        boolean bFirstFrame = true;
        while (!Thread.currentThread().isInterrupted()) {
            try {
                inlen = fis.read(tmp, 0, 2048);
            } catch (IOException e) {
            }
            // A read of -1 at end of file, or a read of 0, ends playback.
            if (inlen <= 0)
                break;
            int iBufUsed = 0;
            while (inlen - iBufUsed > 0) {
                // get a nal to buffer
                ninc = MergeBuffer(nalBuf, insize, tmp, iBufUsed, inlen
                        - iBufUsed);
                insize += ninc;
                iBufUsed += ninc;
                // When the buffer fills without a start code, the partial unit is thrown away and
                // the buffer restarts with a start code.
                if (mTrans != 1 && insize >= nalBuf.length) {
                    // drop a NAL unit that does not fit into the buffer
                    nalBuf[0] = 0;
                    nalBuf[1] = 0;
                    nalBuf[2] = 0;
                    nalBuf[3] = 1;
                    insize = 4;
                }
                // Runs once per start code, since mTrans is reset at the top; break leaves early
                // when a unit is skipped.
                while (mTrans == 1) {

                    mTrans = 0xFFFFFFFF;
                    // The first start code only closes the bytes before it, and those bytes are
                    // never decoded.
                    if (bFirstFrame) {
                        bFirstFrame = false;
                    } else {
                        if (bFirstSPS) {
                            // The low five bits of the byte after the start code are the H.264 NAL
                            // unit type.
                            if ((nalBuf[4] & 0x1F) != 7) {
                                // skip NAL units until the first SPS
                                nalBuf[0] = 0;
                                nalBuf[1] = 0;
                                nalBuf[2] = 0;
                                nalBuf[3] = 1;
                                insize = 4;
                                break;
                            }
                            bFirstSPS = false;
                        }

                        // Drops the trailing start code, which belongs to the next unit.
                        insize -= 4;
                        // Start decode
                        int len = DecoderNal(nalBuf, insize, mPixel);
                        if (len > 0) {
                            postInvalidate();
                        }
                    }

                    // Seeds the next unit with the start code just consumed, so each unit reaches
                    // the decoder with its prefix.
                    nalBuf[0] = 0;
                    nalBuf[1] = 0;
                    nalBuf[2] = 0;
                    nalBuf[3] = 1;
                    insize = 4;

                }
            }
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Same view lock that inputData and the callback hold around decoder use.
        synchronized (this) {
            UninitDecoder();
        }
    }

    /**
     * Splits the incoming data into NAL units and decodes each complete one
     *
     * @param in        The raw data array obtained from sdcard or net
     * @param inlen     number of valid bytes in in
     */
    public void inputData(byte[] in, int inlen) {
        if (in == null) {
            return;
        }
        if (inlen > in.length) {
            inlen = in.length;
        }
        // The loop ends with SockBufUsed equal to inlen; PlayTask zeroes it before the next array.
        while (inlen - SockBufUsed > 0) {
            {
                nalLen = MergeBuffer(NalBuf, NalBufUsed, in, SockBufUsed, inlen
                        - SockBufUsed);
                NalBufUsed += nalLen;
                SockBufUsed += nalLen;

                if (mTrans != 1 && NalBufUsed >= NalBuf.length) {
                    // drop a NAL unit that does not fit into the buffer
                    NalBuf[0] = 0;
                    NalBuf[1] = 0;
                    NalBuf[2] = 0;
                    NalBuf[3] = 1;
                    NalBufUsed = 4;
                }

                while (mTrans == 1) {

                    mTrans = 0xFFFFFFFF;

                    if (bFirst) {// the first start flag
                        bFirst = false;
                    } else {
                        if (bFindPPS)
                        {
                            // Units before the first SPS are discarded. After one is found,
                            // bFindPPS stays false for the life of the view.
                            if ((NalBuf[4] & 0x1F) != 7) {
                                // skip NAL units until the first SPS
                                NalBuf[0] = 0;
                                NalBuf[1] = 0;
                                NalBuf[2] = 0;
                                NalBuf[3] = 1;
                                NalBufUsed = 4;
                                break;

                            }
                            bFindPPS = false;
                        }
                        // The view lock keeps PlayMessageCallBack from replacing mPixel while the
                        // decoder writes into it, and keeps OnDestroy's UninitDecoder from running
                        // mid-decode.
                        synchronized (this) {
                            // The length excludes the start code at the end, e.g. 1,004 used bytes
                            // (start code, 996-byte body, next start code) pass 1,000.
                            int len = DecoderNal(NalBuf, NalBufUsed - 4,
                                    mPixel);


                            if (len > 0) {
                                // postInvalidate because this runs on the Timer thread, not the UI
                                // thread.
                                postInvalidate();
                            }
                        }
                    }

                    // start the next NAL with a start code
                    NalBuf[0] = 0;
                    NalBuf[1] = 0;
                    NalBuf[2] = 0;
                    NalBuf[3] = 1;

                    NalBufUsed = 4;

                }
            }
        }
    }

    public H264View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        // A zeroed RGB_565 buffer draws as black until the first frame is decoded.
        for (int i = 0; i < mPixel.length; i++) {
            mPixel[i] = 0;
        }
    }

    public H264View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        for (int i = 0; i < mPixel.length; i++) {
            mPixel[i] = 0;
        }
    }

    public H264View(Context context) {
        super(context);
        setFocusable(true);
        for (int i = 0; i < mPixel.length; i++) {
            mPixel[i] = 0;
        }
    }

    /**
     * Stops playback and releases the decoder
     */
    public void OnDestroy(int playHanndle) {
        if (mJni != null) {
            // Stops the network stream only for a positive play handle.
            if (playHanndle > 0) {
                mJni.stopRealPlay(playHanndle);
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        // Clearing the queue and binit stops PlayTask from decoding leftover bundles. A null timer
        // makes PlayHandler create a new one on the next start.
        queuePlay.clear();
        timer = null;
        binit = false;
        synchronized (this) {
            UninitDecoder();
        }
    }

    /**
     * Registered with Jni in PlayVideo; it queues packets and sets up the decoder.
     */
    private Jni.MessageCallBack msgCallBack = new PlayMessageCallBack(this);

    /**
     * Built with the view, so it handles messages on the Looper of the constructing thread; the
     * callback sends it message 0 to start playback.
     */
    Handler mHandler = new PlayHandler(this);
}
