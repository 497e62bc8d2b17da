/*
 * Supplies Retrofit with a CachFileConverter bound to one file. It ignores the requested type and
 * annotations, so every response body from a Retrofit instance built with this factory is written
 * to that same file.
 */
package cn.ralnolio.metacadreader.HttpHelper;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class CachFileConverterFactory extends Converter.Factory {
    File mFile;
    CachFileConverterFactory(File cache)
    {
        mFile = cache;
    }


    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type,
                                                                          Annotation[] annotations, Retrofit retrofit) {
        return new CachFileConverter(mFile);
    }
}
