/*
 * Balances how often each of a set of IDs is picked: Counter2 pairs an ID with a show count.
 * Counter2List.getNextId rebuilds the list from the IDs given, chooses one with the lowest count,
 * increments it, and resets every count once all are equal. With distinct IDs, each ID is returned
 * once per round before any repeats.
 */
package com.galmebex.lib.hybridad;

import com.galmebex.lib.hybridad.ericlib.RandomInt;

import java.util.ArrayList;
import java.util.List;

public class AdShowCounter {

    static public class Counter2 {

        public Counter2(String id) {
            this.mId = id;
        };

        /**
         * Starts at zero and is only incremented or reset, so it never goes negative; the -1
         * sentinels in getNextId rely on that.
         */
        private int mCount = 0;
        final private String mId;

        private int getCount() {
            return mCount;
        }

        private void increase() {
            mCount++;
        }

        private String getId() {
            return mId;
        }

        private void initial() {
            this.mCount = 0;
        }

        static public String idOf(Counter2 counter2) {
            return counter2.getId();
        }

        @Override
        public String toString() {
            return new StringBuilder("[").append(this.mId).append(", ").append(this.mCount).append("]").toString();
        }

        static public int countOf(Counter2 counter2) {
            return counter2.getCount();
        }

        static public void increaseCount(Counter2 counter2) {
            counter2.increase();
        }

        static public void resetCount(Counter2 counter2) {
            counter2.initial();
        }

    }

    static public class Counter2List extends ArrayList<Counter2> {

        private static final long serialVersionUID = -2317057450097015726L;

        public String getNextId(List<String> ids) {
            synchronized (this) {
                Counter2List tempList = new Counter2List();
                // Consumes the caller's list and leaves it empty. Counters already present keep
                // their counts, new IDs start at zero, and IDs no longer passed in are dropped.
                while (ids.size() > 0) {
                    Counter2 c = this.prvGet(ids.get(0));
                    if (c == null) {
                        c = new Counter2(ids.get(0));
                    }
                    tempList.add(c);
                    ids.remove(0);
                }
                this.clear();
                this.addAll(tempList);
                tempList.clear();
                int minCount = -1;
                for (Counter2 c2 : this) {
                    if (minCount < 0 || Counter2.countOf(c2) < minCount) {
                        minCount = Counter2.countOf(c2);
                    }
                }
                // Only an empty ids list leaves minCount at -1, so that case returns null.
                if (minCount < 0) return null;
                for (Counter2 c2 : this) {
                    if (Counter2.countOf(c2) == minCount) {
                        tempList.add(c2);
                    }
                }
                Counter2 retCounter2 = null;
                if (tempList.size() == 1) {
                    retCounter2 = tempList.get(0);
                }
                else {
                    // The index comes from RandomInt built with the candidate count minus one,
                    // choosing among the counters tied at the lowest count.
                    int targetIdx = new RandomInt(tempList.size() - 1).get();
                    retCounter2 = tempList.get(targetIdx);
                }
                Counter2.increaseCount(retCounter2);
                int temp = -1;
                boolean allSame = true;
                for (Counter2 c2 : this) {
                    if (temp < 0) {
                        temp = Counter2.countOf(c2);
                    }
                    else {
                        if (temp != Counter2.countOf(c2)) allSame = false;
                    }
                }
                // Example with A and B both at 0: the first call picks one, giving counts 1 and 0.
                // The next call must pick the other, making both 1, so both reset to 0. A single
                // ID is reset after every call.
                if (allSame) {
                    for (Counter2 c2 : this) {
                        Counter2.resetCount(c2);
                    }
                }
                return Counter2.idOf(retCounter2);
            }
        }

        private Counter2 prvGet(String id) {
            for (Counter2 c : this) {
                if (Counter2.idOf(c).equals(id)) {
                    return c;
                }
            }
            return null;
        }

    }
}
