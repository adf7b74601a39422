package android.framework.context;

import android.content.ServiceConnection;

/**
 * Receives the same connect and disconnect calls that DefaultImpl's connection gets.
 */
public interface MEServiceBinder$OnMEServiceConnectionListener extends ServiceConnection {

    }
