/*
 * Adds a typed data payload to a reply's status code and message.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class DataWrapper<T> extends BaseReply {
    T data;

    public T getData() {
        return data;
    }
    public void setData(T data){this.data=data;}
}
