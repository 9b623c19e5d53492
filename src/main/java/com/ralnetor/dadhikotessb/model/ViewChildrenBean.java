/*
 * Holds one child row as written to or read from ViewChildrenTable.
 */
package com.ralnetor.dadhikotessb.model;

public class ViewChildrenBean {

    public static class ResultBean {
        /**
         * Sole key of a stored row: saving a known sid overwrites that row, whichever user saves
         * it.
         */
        private String sid;
        /**
         * Replaced on save by the user passed to insertAndUpdateData, so a child saved again under
         * another user moves to that user.
         */
        private String userId;
        private String studentname;
        private String studentimage;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStudentname() {
            return studentname;
        }

        public void setStudentname(String studentname) {
            this.studentname = studentname;
        }

        public String getStudentimage() {
            return studentimage;
        }

        public void setStudentimage(String studentimage) {
            this.studentimage = studentimage;
        }
    }
}
