/*
 * Orders numeric index strings from largest to smallest, so "0","1","2" becomes "2","1","0".
 */
package app.ui;

import java.util.Comparator;

public final class ChapterAdapter$ChapterOrderComparator implements Comparator<String> {
    @Override
    public final int compare(final String var1, final String var2) {
        return Integer.parseInt(var2) - Integer.parseInt(var1);
    }
}
