package app.ui;

import java.util.ArrayList;

import app.net.OkHttpTask;

/**
 * Supplies the form fields for a complaint request. The i-th value in getValues pairs with the
 * i-th key in getNames, so the two methods must add entries in the same order under the same
 * conditions.
 */
public final class ComplaintRequest implements OkHttpTask.FormParamProvider {
    public final BookInformationReportFragment parent;
    public final String chapterId;
    public final String itemId;
    public final String type;
    public final String desc;

    /**
     * The second argument is stored as chapterId.
     */
    public ComplaintRequest(BookInformationReportFragment parent, String hiddenDydType0, String itemId, String type, String desc) {
        this.parent = parent;
        this.chapterId = hiddenDydType0;
        this.itemId = itemId;
        this.type = type;
        this.desc = desc;
    }

    @Override
    public final String[] getValues() {
        ArrayList<String> values = new ArrayList<>();
        values.add(parent.app.account + "");
        // A chapter id that is blank after trimming leaves out chapter_id, giving four entries
        // instead of five. getNames applies the same trim test, so the keys and values stay
        // aligned.
        if (chapterId.trim().length() == 0) {
            values.add(itemId);
        } else {
            values.add(itemId);
            values.add(chapterId);
        }
        values.add(type);
        values.add(desc);
        final String[] strs = new String[values.size()];
        for (int j = 0; j < values.size(); ++ j) {
            strs[j] = values.get(j);
        }
        return strs;
    }

    @Override
    public final String[] getNames() {
        ArrayList<String> arraylist = new ArrayList<>();
        arraylist.add("account");
        if (chapterId.trim().length() == 0) {
            arraylist.add("id");
        } else {
            arraylist.add("id");
            arraylist.add("chapter_id");
        }
        arraylist.add("type");
        arraylist.add("desc");
        String[] astring = new String[arraylist.size()];
        int count;
        for(count = 0; count < arraylist.size(); ++count) {
            astring[count] = (String)arraylist.get(count);
        }
        return astring;
    }

}
