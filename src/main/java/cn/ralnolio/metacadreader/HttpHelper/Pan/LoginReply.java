/*
 * Login reply whose payload holds the session token.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class LoginReply extends DataReply<LoginToken> {}
