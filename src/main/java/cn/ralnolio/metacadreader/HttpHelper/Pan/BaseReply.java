/*
 * Status part shared by drive replies: code "0" means success, "100603" an expired login, and any
 * other code an error whose text is in message.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class BaseReply {
    public static String OK = "0";
    public static String EXPIRED = "100603";
    String code;
    String message;

    public boolean isGood() {
        return code.equals(OK);
    }
    public boolean isExpired() {return code.equals(EXPIRED);}

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }


    @Override
    public String toString() {
        return "BaseReply{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
