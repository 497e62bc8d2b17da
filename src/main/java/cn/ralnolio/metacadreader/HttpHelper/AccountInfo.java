/*
 * Holds an account name and password that are read from or written to the MySetting store.
 * CreateFromLocal returns an instance only when both stored values are non-empty and returns null
 * otherwise. SaveToLocal writes both values and then calls save(true).
 */
package cn.ralnolio.metacadreader.HttpHelper;

import cn.ralnolio.metacadreader.data.MySetting;

public class AccountInfo {
    String account;
    String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public static AccountInfo CreateFromLocal()
    {
        String account = MySetting.getInstance().getUserAccountName();
        // The password is read only after a non-empty account name is found; an empty account name
        // returns null without reading the password.
        if(!account.isEmpty()){
            String password = MySetting.getInstance().getUserAccountPwd();
            if(!password.isEmpty())
            {
                AccountInfo info = new AccountInfo();
                info.account = account;
                info.password = password;
                return info;
            }
        }
        return null;
    }

    public static void SaveToLocal(String account, String password)
    {
        MySetting.getInstance().setUserAccountName(account);
        MySetting.getInstance().setUserAccountPwd(password);
        MySetting.getInstance().save(true);
    }
}
