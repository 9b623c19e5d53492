/*
 * Holds one syllabus row as written to or read from SyllabusTable.
 */
package com.ralnetor.dadhikotessb.model;

public class SyllabusBean {

    public static class ResultBean {
        /**
         * Together with the saving user this keys a stored row: the same id under two users gives
         * two rows, and a null id is stored and read back as an empty string.
         */
        private String id;
        private String subname;
        private String description;
        private String userId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubname() {
            return subname;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
