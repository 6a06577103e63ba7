/*
 * Holds one parsed category response: a status, a message and a list of top-level entries. Each
 * entry has an ID, num_title, name, weight and level, and a list of child members with the same
 * five fields but no children, so the tree is at most two levels deep. Every field is a String or
 * list with no default value, so each stays null until its setter runs.
 */
package com.galmebex.ccstore.myresult;

import java.util.ArrayList;

public class ShowCategoryResult {

    private String status;
    private String message;
    /**
     * ArrayList<List> resolves to the nested List class below, not java.util.List, because the
     * nested name shadows the library interface in this file.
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
        // Hands back the stored list reference itself, so caller edits to it are seen here.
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
         * Weight and level are stored as text; numeric comparison needs parsing, since as strings
         * "10" sorts before "9".
         */
        private String weight;
        private String level;
        /**
         * Child entries; Member declares no list of its own, so nesting stops at this level.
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
