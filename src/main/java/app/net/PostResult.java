/*
 * Holds an HttpPostTask outcome: a success flag, false by default, and the response text.
 */
package app.net;

public final class PostResult {

    public boolean success = false;
    public String response;
}
