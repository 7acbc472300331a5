// Stand-in for the Aliyun Mobile Push connection control (vendor SDK, not served by any registry),
// written from the project's callers. With no push channel here the listener is kept but never
// told of a connection.
package com.alibaba.sdk.android.push;

public class PushControlService {

    public interface ConnectionChangeListener {
        void onConnect();

        void onDisconnect(String code, String msg);
    }

    private ConnectionChangeListener listener;

    public void setConnectionChangeListener(ConnectionChangeListener listener) {
        this.listener = listener;
    }
}
