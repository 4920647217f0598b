/*
 * Holds a status, an info message and a regeocode block whose formatted address comes as a string
 * and whose address components arrive as a loose map.
 */
package com.welbetec.kiki.bean;

import java.util.Map;

public class AddressInfoFromLngLat {

    public String info;
    public String status;
    public Regeocodes regeocode;

    public class Regeocodes{
        public String formatted_address;
        public Map<String, Object> addressComponent;
    }

    public class AddressComponent {
        public String province;
        public String city;
    }
}
