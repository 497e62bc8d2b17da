/*
 * Generic status reply with a data payload; login replies build on it.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class DataReply<T> extends DataWrapper<T> {}
