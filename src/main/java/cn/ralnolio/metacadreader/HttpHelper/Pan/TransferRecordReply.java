/*
 * Transfer-history reply: a data wrapper around a list of TransferInfo records.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class TransferRecordReply extends DataWrapper<ListWrapper<TransferInfo>>{
}
