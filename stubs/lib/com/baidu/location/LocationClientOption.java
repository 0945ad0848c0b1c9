// Stand-in for Baidu location SDK's LocationClientOption (not served). The stand-in client answers
// the same whatever the options, so the setters keep nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String type) { }

    public void setScanSpan(int span) { }

    public void setIsNeedAddress(boolean need) { }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setNeedDeviceDirect(boolean need) { }

    public void setLocationNotify(boolean notify) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void SetIgnoreCacheException(boolean ignore) { }

    public void setIsNeedAltitude(boolean need) { }
}
