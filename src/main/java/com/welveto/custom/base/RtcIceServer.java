/*
 * Holds connection details for one ICE server (user, pass, ip, port and is_turn) and can move
 * between Android components as a Parcel or through Java serialization. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, and CREATOR hands that
 * constructor to the Parcelable machinery.
 */
package com.welveto.custom.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RtcIceServer implements Parcelable, Serializable {

    public String user;
    public String pass;
    public String ip;
    public int port;
    public int is_turn;

    public RtcIceServer() {

    }

    @Override
    public String toString() {
        return "RtcIceServer{" +
                "user='" + user + '\'' +
                ", pass='" + pass + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", is_turn=" + is_turn +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes user, pass, ip, port, then is_turn; the Parcel constructor reads in exactly this
        // order, so adding or moving a field means changing both.
        parcel.writeString(this.user);
        parcel.writeString(this.pass);
        parcel.writeString(this.ip);
        parcel.writeInt(this.port);
        parcel.writeInt(this.is_turn);
    }

    public static final Parcelable.Creator<RtcIceServer> CREATOR = new Parcelable.Creator<RtcIceServer>() {
        @Override
        public RtcIceServer createFromParcel(Parcel parcel) {
            return new RtcIceServer(parcel);
        }

        @Override
        public RtcIceServer[] newArray(int size) {
            return new RtcIceServer[size];
        }
    };

    public RtcIceServer(Parcel parcel) {
        this.user = parcel.readString();
        this.pass = parcel.readString();
        this.ip = parcel.readString();
        this.port = parcel.readInt();
        this.is_turn = parcel.readInt();
    }
}
