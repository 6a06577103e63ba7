package app.net;

/** Hears how a save of the reading state went: the server's status code, a failure, the end. */
public interface LoadCallback {
    void onStatus(int status);

    void onFailed();

    void onFinish();
}
