/*
 * Reply holding one page of favorites together with its paging info.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class FavoriteListReply extends DataWrapper<ListWrapper<PanFavoriteInfo>> {
}
