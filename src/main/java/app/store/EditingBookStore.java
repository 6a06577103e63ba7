package app.store;

import java.util.ArrayList;

/**
 * The author's works held on this device while they are edited, by work id. AddBookFragment's
 * work-list reply (BookDataResponseHandler) empties it when the new work was started from a book
 * page.
 */
public final class EditingBookStore {
    /** One held work. */
    public static final class Book {
        public final String id;

        public Book(String id) {
            this.id = id;
        }
    }

    private final ArrayList<Book> books = new ArrayList<>();

    public int count() {
        return books.size();
    }

    public Book getBook(int index) {
        return books.get(index);
    }

    public void deleteBook(String id) {
        for (int i = books.size() - 1; i >= 0; i--) {
            if (books.get(i).id.equals(id)) books.remove(i);
        }
    }
}
