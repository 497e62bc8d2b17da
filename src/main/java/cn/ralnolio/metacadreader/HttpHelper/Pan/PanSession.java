/*
 * Pairs a token with the user info it belongs to; it has no behaviour of its own.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanSession {
    String token;
    PanUserInfo userInfo;
}
