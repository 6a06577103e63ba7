/*
 * Checks that a book saved for one member is read back as a BookRecord and that updateProduct
 * changes its chapter, returning true for a saved row and false once the record names another
 * member.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {
	@Test
	public void bookSavedToShelfIsReadBackAndUpdated() {
		Context context = RuntimeEnvironment.getApplication();
		ProductStore store = new ProductStore(context);
		// The chapter "0" and the JSON "{}" passed here are the values the assertions below expect
		// to read back.
		store.insertProduct("B1", "reader", "Y", "Title", "http://c/1.jpg", "/covers/1.jpg", "Ann", "1", "3", "900", "10", "2", "0",
				"1", "11", "Y", "1", "0", "2026-01-01", "sum", "5", "", "Y", "Y", "N", "N", "2026-01-02", "{}");
		ArrayList found = store.findProducts("B1", "reader");
		assertEquals(1, found.size());
		BookRecord book = (BookRecord) found.get(0);
		assertEquals("Title", book.title);
		assertEquals("0", book.chapterId);
		assertEquals("{}", book.jsonObjectString);

		book.chapterId = "C7";
		book.lastReadingTime = "2026-02-02";
		assertTrue(store.updateProduct(book));
		assertEquals("C7", ((BookRecord) store.findProducts("B1", "reader").get(0)).chapterId);
		// The lookup needs both the book id and the member, so the same book under another member
		// finds nothing.
		assertEquals(0, store.findProducts("B1", "someone else").size());

		// No row is stored for this member, so the update is expected to report false.
		book.memberAccount = "nobody";
		assertFalse(store.updateProduct(book));
	}
}
