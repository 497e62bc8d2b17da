/*
 * Plain record for one question or answer entry; it counts as a question only when qeustionTitle
 * is non-empty.
 */
package cn.ralnolio.metacadreader;

class QAData{
    String avatar;
    String name;
    int usrId;
    String datetime;
    String content;
    String qeustionTitle;
    int favCount;

    public boolean isQuestion() {
        return null != qeustionTitle && !qeustionTitle.isEmpty();
    }
}
