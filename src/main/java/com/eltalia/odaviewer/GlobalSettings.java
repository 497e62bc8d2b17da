/*
 * Holds viewer options as public fields that callers set directly. Two instances are equal only
 * when they are the same class and all nine fields match by value.
 */
package com.eltalia.odaviewer;

public class GlobalSettings {
    public boolean WcsEnabled;
    public boolean FpsEnabled;
    public boolean AnimationEnabled;
    public boolean PartialOpenEnabled;
    public boolean UseLimitManager;
    /**
     * Compared even when UseLimitManager is false, so settings that differ only here are unequal.
     */
    public long LimitValue;
    public boolean SceneGraphEnabled;
    public boolean FixedFrameRateEnabled;
    public int FixedFrameRateValue;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // A subclass instance is never equal to a base instance, even when all fields match.
        if (o == null || getClass() != o.getClass())
            return false;
        GlobalSettings settings = (GlobalSettings) o;
        return WcsEnabled == settings.WcsEnabled
                && FpsEnabled == settings.FpsEnabled
                && AnimationEnabled == settings.AnimationEnabled
                && PartialOpenEnabled == settings.PartialOpenEnabled
                && UseLimitManager == settings.UseLimitManager
                && LimitValue == settings.LimitValue
                && SceneGraphEnabled == settings.SceneGraphEnabled
                && FixedFrameRateEnabled == settings.FixedFrameRateEnabled
                && FixedFrameRateValue == settings.FixedFrameRateValue;
    }
}
