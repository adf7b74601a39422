package android.helper;

/**
 * A push message: its content is the JSON payload.
 */
public class PushMessage {
    /**
     * Raw JSON text that is not parsed here.
     */
    public String content;
}
