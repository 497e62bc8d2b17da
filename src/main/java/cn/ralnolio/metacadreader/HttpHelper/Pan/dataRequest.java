/*
 * parentId starts at 0 and is package-private, so callers set it directly when it differs.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

/**
 * The data block of requests made inside one folder.
 */
class dataRequest {
    int parentId = 0;
}
