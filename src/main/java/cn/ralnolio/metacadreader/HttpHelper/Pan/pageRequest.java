/*
 * The defaults ask for page 1 with 20 entries, and TrashListRequest changes only pageNum.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

/**
 * The page block of list requests: which page, and how many entries a page holds.
 */
class pageRequest {
    int pageNum = 1;
    int pageSize = 20;
}
