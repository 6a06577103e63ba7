package ui;

/**
 * The state of another member's information header as its page scrolls: "show" or "hide".
 */
public class UserInfoOtherTracker {
    public String state = "hide";

    public void notifyState(String state) {
        this.state = state;
    }
}
