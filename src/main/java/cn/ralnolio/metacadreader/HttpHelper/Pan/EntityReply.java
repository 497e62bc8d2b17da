/*
 * Reply to a folder listing: a status plus one page of file entries.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class EntityReply extends DataWrapper<ListWrapper<PanFileInfo>> {
}
