/*
 * A user's profile and storage quota, from which a used-capacity percentage and a hint index are
 * derived.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanUserInfo {
    int id;
    long userId;
    long limitCapacity;
    long usedCapacity;
    String name;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAvatar() {
        return avatar;
    }

    String tel;
    String avatar = null;

    public long getUserId() {return userId;}

    /**
     * Rounds used/limit as a percentage: 300 of 1000 gives 30. A limit of zero or less gives 0, so
     * there is never a division by it.
     */
    public int getPercentage(){
        if(limitCapacity > 0){
            return Math.round((usedCapacity * 100f / limitCapacity));
        }
        return 0;
    }

    /**
     * Buckets the percentage into 0 to 5 with upper bounds 20, 40, 60, 80 and below 100. For
     * example, 30 gives 1, and 99.6% rounds to 100 and gives 5.
     */
    public int getTipHIntIndex(){
        int p = getPercentage();

        if(p <= 20){
            return 0;
        }

        if(p <= 40){
            return 1;
        }

        if(p <= 60){
            return 2;
        }

        if(p <= 80){
            return 3;
        }

        if(p < 100){
            return 4;
        }

        return 5;
    }
}
