/*
 * Holds one parsed category response: a status, a message and a list of top-level entries. Each
 * entry carries an ID, num_title, name, weight and level, plus a list of child members with the
 * same five fields and no children of their own, so the data is at most two levels deep. Every
 * field is a String or list with no default, so each stays null until its setter is called.
 */
package com.galmebex.ccstore.myresult;

import java.util.ArrayList;

public class ShowCategoryEBookResult {

    private String status;
    private String message;
    /**
     * ArrayList<List> means the nested List class declared below, not java.util.List, because the
     * nested name shadows the library interface inside this file.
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
        // Returns the stored reference itself, so changes the caller makes to the list show up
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
         * Weight and level are kept as text, so comparing them as numbers needs parsing first; as
         * strings "10" sorts before "9".
         */
        private String weight;
        private String level;
        /**
         * Children of this entry; Member has no list of its own, which ends the nesting at two
         * levels.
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
