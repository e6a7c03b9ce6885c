// Stand-in for the storage-array API's trusted credentials of an external (OIU) array.
package com.tpd.inform.oiu.objects;

public class OIUTrustedCredentials {
  public String uid;
  public String arrayType;
  public String ipAddress;
  public String userName;
  public String password;
  public String certificateFingerprint;
  public boolean certificateValidated;
}
