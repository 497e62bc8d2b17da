/*
 * Trash-list reply: a data wrapper around a list of PanTrashInfo entries.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class TrashListReply extends DataWrapper<ListWrapper<PanTrashInfo>>{
}
