/*
 * Login credentials; the account name given to the constructor is stored as telNo.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class LoginAccount {

    public LoginAccount(String name, String pwd) {
        telNo = name;
        password = pwd;
    }

    String telNo;
    String password;

}
