/*
 * Wraps a single BookDetailFragment2 reference given at construction.
 */
package app.ui;

public final class ConfigHolder {
    private final BookDetailFragment2 config;

    ConfigHolder(BookDetailFragment2 config) {
        this.config = config;
    }
}
