package ui;

/**
 * The state of the user information header as its page scrolls: "show" or "hide", and the scroll
 * position that last set it.
 */
public class UserInfoTracker {
    public String state = "hide";
    public int scrollY;

    public void notifyState(String state, int scrollY) {
        this.state = state;
        this.scrollY = scrollY;
    }
}
