/*
 * Records a discovered device's sn, ip, state, p2pid and setwifi; equality and hashing depend on
 * sn alone.
 */
package com.welveto.custom.base;

import android.text.TextUtils;

public class UDPDevice {

    public String sn;
    public String ip;
    public int state;
    public String p2pid;
    public String setwifi;

    @Override
    public boolean equals(Object o) {
        return TextUtils.equals(((UDPDevice) o).sn, sn);
    }

    @Override
    public int hashCode() {
        return sn == null ? 0 : sn.hashCode();
    }

    @Override
    public String toString() {
        return "UDPDevice{" +
                "sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", state=" + state +
                ", p2pid='" + p2pid + '\'' +
                ", setwifi='" + setwifi + '\'' +
                '}';
    }
}
