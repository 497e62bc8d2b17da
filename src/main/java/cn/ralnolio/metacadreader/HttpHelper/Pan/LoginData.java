/*
 * Status reply shape whose payload is a LoginAccount.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class LoginData extends DataWrapper<LoginAccount> {}
