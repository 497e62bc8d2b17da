/*
 * Names a local cache file under the drive cache directory, taken from a drive file entry or a URI
 * path. It refuses any path that resolves outside that directory and creates the parent folders
 * when constructed. Downloads go first to a sibling file with a .tmp suffix. CreateTmpFile clears
 * any stale temp file, SetFileComplete renames the temp file onto the cache file, and DeleteTemp
 * discards it after a failure.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import android.net.Uri;

import cn.ralnolio.metacadreader.FileHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;

import java.io.File;
import java.io.IOException;

public class CachFile extends File {
    static final String CACH_DIR = FileHelper.getPanCachDir();

    public CachFile(PanFileInfo fileInfo) throws IOException {
        super(CACH_DIR, fileInfo.getFullName());
        checkInsideCacheDir();
        createFileDir();
    }


    public CachFile(PanFileInfoParcable fileInfo) throws IOException {
        super(CACH_DIR, fileInfo.getFullName());
        checkInsideCacheDir();
        createFileDir();
    }

    static String toCacheFilePath(Uri path)
    {
       return path.getPath();
    }

    public CachFile(Uri path) throws IOException {
        super(CACH_DIR, toCacheFilePath(path));
        checkInsideCacheDir();
        createFileDir();
    }

    /**
     * Canonical paths are compared, so .. segments and symlinks are resolved first; for example,
     * the name ../x resolves beside the cache directory and throws. The trailing separator stops a
     * sibling directory whose name only begins with the cache directory's name from passing.
     */
    private void checkInsideCacheDir() throws IOException {
        String base = new File(CACH_DIR, "").getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!this.getCanonicalPath().startsWith(base)) {
            throw new IOException("文件路径无效");
        }
    }



    void createFileDir() throws IOException {
        File parent = this.getParentFile();
        if((!parent.exists()) &&  (!parent.mkdirs())){
            throw new IOException("文件夹无法创建");
        }
    }

    private File createTemp(){
        return new File(this.getAbsolutePath() + ".tmp");
    }

    public File CreateTmpFile()
    {
        File f = createTemp();
        if(f.exists())
        {
            f.delete();
        }
        return f;
    }

    void SetFileComplete()
    {
        File f = createTemp();
        if(f.exists())
        {
            f.renameTo(this);
        }
    }

    public void DeleteTemp()
    {
        File f = createTemp();
        if(f.exists())
        {
            f.delete();
        }
    }
}
