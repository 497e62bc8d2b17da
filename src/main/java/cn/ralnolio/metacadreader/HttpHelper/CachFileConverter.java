/*
 * Retrofit response converter that streams the body into one fixed file and returns that file's
 * absolute path, or an empty string when the write fails.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class CachFileConverter implements  Converter<ResponseBody,String>
{
    File mFile;
    CachFileConverter(File cacheFile)
    {
        mFile = cacheFile;
    }
    @Override
    public String convert(ResponseBody value){
        if(CacheHelper.cachFile(mFile, value.byteStream()))
        {
            return mFile.getAbsolutePath();
        }
        return "";
    }
}
