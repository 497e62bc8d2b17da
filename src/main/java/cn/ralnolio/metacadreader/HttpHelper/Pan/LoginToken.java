/*
 * Payload of a login reply, holding the token string.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class LoginToken {
    String token;

    public String getToken() {
        return token;
    }
}
