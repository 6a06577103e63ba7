/*
 * Holds one parsed category response: a status, a message and a list of top-level entries. Each
 * entry stores an ID, num_title, name, weight and level together with a list of child members that
 * have the same five fields but no children, so the data nests at most two levels. Every field is
 * a String or list without a default, so each is null until set.
 */
package com.galmebex.ccstore.myresult;

import java.util.ArrayList;

public class ShowCategoryTwoResult {

    private String status;
    private String message;
    /**
     * ArrayList<List> refers to the nested List class below, not java.util.List, because the
     * nested name shadows the library interface within this file.
     */
    private ArrayList<List> list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<List> getList() {
        // Returns the stored reference itself, so changes the caller makes to the list are visible
        // here.
        return list;
    }

    public void setList(ArrayList<List> list) {
        this.list = list;
    }

    public static class List {

        private String id;
        private String num_title;
        private String name;
        /**
         * Weight and level are text; comparing them as numbers needs parsing, because as strings
         * "10" sorts before "9".
         */
        private String weight;
        private String level;
        /**
         * Children of this entry; Member has no list field, which ends the nesting here.
         */
        private ArrayList<Member> member;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNum_title() {
            return num_title;
        }

        public void setNum_title(String num_title) {
            this.num_title = num_title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public ArrayList<Member> getMember() {
            return member;
        }

        public void setMember(ArrayList<Member> member) {
            this.member = member;
        }

        public static class Member {

            private String id;
            private String num_title;
            private String name;
            private String weight;
            private String level;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNum_title() {
                return num_title;
            }

            public void setNum_title(String num_title) {
                this.num_title = num_title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
