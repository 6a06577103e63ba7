package app.callback;

/**
 * Marked deprecated; a single hook with no arguments and no result.
 */
@Deprecated
public interface EventCallback {
    // fire a callback event
    public abstract void onEvent();
}
