/*
 * Parcelable holder for a status, four strings and four fixed-size arrays of five values each.
 * writeToParcel and readFromParcel use the same order (status, title, url, message, label, then
 * the string, int, double and boolean arrays), which differs from the field declaration order.
 * Changing one side without the other misreads every later field.
 */
package com.quavotix.android.agent;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SkmsDataCreator;

public final class SKMSData implements Parcelable {
   public static final Parcelable.Creator<SKMSData> CREATOR = new SkmsDataCreator();
   public String title;
   public String message;
   public String label;
   public String url;
   public int status;
   public String[] stringValues = new String[5];
   public int[] intValues = new int[5];
   public double[] doubleValues = new double[5];
   public boolean[] booleanValues = new boolean[5];


   @Override
   public int describeContents() {
      return 0;
   }

   public SKMSData() {}

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.status);
      dest.writeString(this.title);
      dest.writeString(this.url);
      dest.writeString(this.message);
      dest.writeString(this.label);
      dest.writeStringArray(this.stringValues);

      dest.writeIntArray(this.intValues);

      dest.writeDoubleArray(this.doubleValues);

      dest.writeBooleanArray(this.booleanValues);

   }

   public void readFromParcel(Parcel src) {
      this.status = src.readInt();
      this.title = src.readString();
      this.url = src.readString();
      this.message = src.readString();
      this.label = src.readString();
      // The read calls fill the existing arrays, and Parcel throws if the written length differs
      // from these five-element arrays.
      src.readStringArray(this.stringValues);

      src.readIntArray(this.intValues);

      src.readDoubleArray(this.doubleValues);

      src.readBooleanArray(this.booleanValues);

   }

   public SKMSData(Parcel src) {
      this.readFromParcel(src);
   }

   public SKMSData(Parcel src, SKMSData data) {
      this(src);
   }
}
