package app.leaderboard;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the ranking filter list: a main category (viewType 0, with its sub-categories in
 * children) or one sub-category shown under its expanded main category (viewType 1).
 */
public class LeaderboardItem {
    public int viewType;
    public String groupKey;
    public String parentName;
    public String parentMainId;
    public String mainId;
    public String mainName;
    public String childName;
    public String childId;
    public boolean expanded;
    public final List<LeaderboardItem> children = new ArrayList<>();

    public String getName() {
        return childName;
    }

    public String getId() {
        return childId;
    }
}
