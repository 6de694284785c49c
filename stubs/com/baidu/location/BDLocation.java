// Stand-in for Baidu's BDLocation: the city, district and place description of one location result.
package com.baidu.location;

public class BDLocation {

    String city;
    String district;
    String locationDescribe;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
