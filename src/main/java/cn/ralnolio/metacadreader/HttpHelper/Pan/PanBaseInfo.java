/*
 * Holds the fields shared by listed disk entries, filled by Gson from replies, and formats the
 * size for display.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanBaseInfo {
    public final static class InfoType {
        public final static int None = 0;
        public final static int Dir = 1;
        public final static int Archive = 2;
    }

    int id;
    String fullName = "";
    int fileType = InfoType.None;
    long fileSize = 0;
    String fileExt = "";
    private String _fileSizeStr = null;
    public int getId() {
        return id;
    }
    public int getFileType() {
        return fileType;
    }
    /**
     * Picks GB above 1024^3 bytes, MB above 1024^2 bytes, otherwise KB, using integer division.
     * For example, 5,000,000 bytes exceeds 1,048,576 and gives "4 MB", and 500 bytes gives "0 KB".
     * The text is cached on the first call, so a later change to fileSize is not reflected.
     */
    public String getFileSizeStr() {
        if (_fileSizeStr == null) {
            long a = 1024;
            long unit = a;
            String desc = "KB";
            if (fileSize > a * a * a) {
                unit = a * a * a;
                desc = "GB";
            } else if (fileSize > a * a) {
                unit = a * a;
                desc = "MB";
            }
            _fileSizeStr = fileSize / unit + " " + desc;
        }

        return _fileSizeStr;
    }

    public String getFullName() {
        return fullName;
    }
}
