/*
 * Holds one file's path, name, size and recent flag, plus the text shown under its name. That text
 * is set through setDesciption, or taken from the parent directory name for files under
 * content_prefix. Otherwise it is built from the size on first request and then cached.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import cn.ralnolio.metacadreader.FileHelper;

import java.io.File;

public class SheetInfo
{
    public long fileSize;
    public String filePath;
    public String fileName;
    public boolean isRecent=false;
    static String content_prefix= FileHelper.getQuotDir();

    private String _fileSizeStr;

    public SheetInfo()
    {
    }

    public SheetInfo(File file)
    {
        this.filePath = file.getAbsolutePath();
        this.fileName = file.getName();
        this.fileSize = file.length();
        if(filePath.startsWith(content_prefix))
        {
            //引用文件以父目录名作为描述
            _fileSizeStr = file.getParentFile().getName();
        }
    }

    public static SheetInfo Create(String path)
    {
        File file=new File(path);
        if(file.exists())
        {
            return new SheetInfo(file);
        }
        // Returns null for a path that does not exist, so callers must check.
        return null;
    }

    public String getFileSizeStr()
    {
        if(_fileSizeStr==null)
        {
            long unitSize;
            String unitName;
            // Thresholds are strict and values are truncated: 1,572,864 bytes is above 1<<20 and
            // gives 1 MB, exactly 1,048,576 bytes gives 1024 KB, and anything under 1024 bytes
            // gives 0 KB.
            if (fileSize > (1 << 30))
            {
                unitSize = (fileSize >> 30);
                unitName = " GB";
            }
            else if (fileSize > (1 << 20))
            {
                unitSize = fileSize >> 20;
                unitName = " MB";
            }
            else
            {
                unitSize = fileSize / 1024;
                unitName = " KB";
            }
            _fileSizeStr = unitSize + unitName;
        }
        return _fileSizeStr;
    }

    public void setDesciption(String desc)
    {
        _fileSizeStr=desc;
    }
}
