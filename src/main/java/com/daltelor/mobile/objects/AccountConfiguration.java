/*
 * Holds account and cache settings for the mobile client and converts them to and from a fixed
 * binary record. toByteArray and fromByteArray wrap private stream methods that write and read the
 * same fields in the same order, so the two must change together. setNewValuesFrom lays incoming
 * settings over this object, while takeUnsetValuesFrom fills gaps in a fresh object from an older
 * one, and copy makes a standalone duplicate.
 */
package com.daltelor.mobile.objects;

import com.daltelor.mobile.util.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AccountConfiguration extends MyzenObject {
    public AccountConfiguration() {
        objectType = Constants.OBJECT_TYPE_ACCOUNT_CONFIG;
    }

    /**
     * -1 marks the cache sizes, poll interval and record id as unset; the merge methods treat any
     * value of zero or less as unset.
     */
    public int cacheSize = -1;

    public String deviceid;

    public int maxCacheSize = -1;

    public int minCacheSize = -1;

    public String password;

    public long pollInterval = -1;

    public int recordId = -1;

    public String username;
    
    public boolean isExtOrIntMemInUse = true;
    
    public long config_time;
    
    public long alert_time;

    public long themeId = 0;
    
    public boolean hasAlertShownForPermission = false;

    /**
     * Lays settings from newAccObj over this one: a string is taken when non-null, a number when
     * positive, and the permission flag only when true, so a merge can set it but never clear it.
     * deviceid, themeId and isExtOrIntMemInUse are left alone. For example, a new pollInterval of
     * 0 with a current value of 30000 keeps 30000.
     */
    public void setNewValuesFrom(AccountConfiguration newAccObj) {
        username = (newAccObj.username != null ? newAccObj.username
                : username);
        password = (newAccObj.password != null ? newAccObj.password
                : password);
        pollInterval = (newAccObj.pollInterval > 0 ? newAccObj.pollInterval
                : pollInterval);
        minCacheSize = (newAccObj.minCacheSize > 0 ? newAccObj.minCacheSize
                : minCacheSize);
        maxCacheSize = (newAccObj.maxCacheSize > 0 ? newAccObj.maxCacheSize
                : maxCacheSize);
        // cacheSize is always reset to the merged minimum, so any cache size reached earlier is
        // dropped.
        cacheSize = minCacheSize;
        config_time = (newAccObj.config_time > 0 ? newAccObj.config_time
                : config_time);
        alert_time = (newAccObj.alert_time > 0 ? newAccObj.alert_time
                : alert_time);
        hasAlertShownForPermission = newAccObj.hasAlertShownForPermission ? newAccObj.hasAlertShownForPermission
                : hasAlertShownForPermission ;
                
    }

    /**
     * deviceid, password and username must be non-null here, since new String throws
     * NullPointerException on null.
     */
    public AccountConfiguration copy() {
        AccountConfiguration config = new AccountConfiguration();
        config.cacheSize = cacheSize;
        config.deviceid = new String(deviceid);
        config.maxCacheSize = maxCacheSize;
        config.minCacheSize = minCacheSize;
        config.objectType = objectType;
        config.password = new String(password);
        config.pollInterval = pollInterval;
        config.recordId = recordId;
        config.username = new String(username);
        config.isExtOrIntMemInUse = isExtOrIntMemInUse;
        config.config_time = config_time;
        config.alert_time = alert_time;
        config.themeId = themeId;
        config.hasAlertShownForPermission = hasAlertShownForPermission;        
        return config;
    }

    /**
     * Fills fields still unset here (non-positive numbers, null strings) from oldConfig.
     * isExtOrIntMemInUse and hasAlertShownForPermission are always copied from oldConfig, and
     * themeId and recordId are never touched.
     */
    public void takeUnsetValuesFrom(AccountConfiguration oldConfig) {
        alert_time = alert_time <= 0 ? oldConfig.alert_time : alert_time;        
        config_time = config_time <= 0 ? oldConfig.config_time
                : config_time;
        minCacheSize = minCacheSize <= 0 ? oldConfig.minCacheSize
                : minCacheSize;
        maxCacheSize = maxCacheSize <= 0 ? oldConfig.maxCacheSize
                : maxCacheSize;
        cacheSize = cacheSize <= 0 ? oldConfig.cacheSize : cacheSize;
        deviceid = deviceid == null ? oldConfig.deviceid : deviceid;
        isExtOrIntMemInUse = oldConfig.isExtOrIntMemInUse;
        password = password == null ? oldConfig.password : password;
        username = username == null ? oldConfig.username : username;
        pollInterval = pollInterval <= 0 ? oldConfig.pollInterval
                : pollInterval;        
        hasAlertShownForPermission = oldConfig.hasAlertShownForPermission;
    }

    public void fromByteArray(byte[] data) throws IOException {
        ByteArrayInputStream bin = new ByteArrayInputStream(data);
        DataInputStream din = new DataInputStream(bin);
        fromDataStream(din);
        din.close();
        din = null;
        bin.close();
        bin = null;
        data = null;
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(bout);
        toDataStream(dout);
        dout.close();
        dout = null;
        return bout.toByteArray();
    }

    /**
     * The field order here defines the record layout that fromDataStream reads. writeUTF needs
     * non-null username, password and deviceid, and recordId is not stored.
     */
    private AccountConfiguration toDataStream(DataOutputStream dout)
        throws IOException {
        dout.writeByte(objectType);
        dout.writeLong(pollInterval);
        dout.writeInt(minCacheSize);
        dout.writeInt(maxCacheSize);
        dout.writeInt(cacheSize);
        dout.writeUTF(username);
        dout.writeUTF(password);
        dout.writeUTF(deviceid);
        dout.writeBoolean(isExtOrIntMemInUse);
        dout.writeLong(config_time);
        dout.writeLong(alert_time);
        dout.writeLong(themeId);       
        dout.writeBoolean(hasAlertShownForPermission);
        return this;
    }

    /**
     * Reads the fields in exactly the order toDataStream wrote them; a record shorter than that
     * ends in EOFException.
     */
    private AccountConfiguration fromDataStream(DataInputStream din)
        throws IOException {
        objectType = din.readByte();
        pollInterval = din.readLong();
        minCacheSize = din.readInt();
        maxCacheSize = din.readInt();
        cacheSize = din.readInt();
        username = din.readUTF();
        password = din.readUTF();
        deviceid = din.readUTF();
        isExtOrIntMemInUse = din.readBoolean();
        config_time = din.readLong();
        alert_time = din.readLong();
        themeId = din.readLong();
        hasAlertShownForPermission = din.readBoolean();
        return this;
    }
}
