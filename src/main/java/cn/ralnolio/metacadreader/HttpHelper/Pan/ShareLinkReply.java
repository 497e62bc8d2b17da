/*
 * Create-share reply whose data field is a ShareLinkData.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class ShareLinkReply extends DataReply<ShareLinkData> {
}
