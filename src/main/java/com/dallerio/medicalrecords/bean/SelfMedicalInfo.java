/*
 * Lazily created shared holder that passes a chosen code value, its display name, an update flag
 * and a SelfMedicalFolder between callers that reach it through getInstance.
 */
package com.dallerio.medicalrecords.bean;

public class SelfMedicalInfo {
    /**
     * getInstance creates this on its first call. setInstance can replace it, and setting null
     * makes the next getInstance build a fresh empty holder.
     */
    private static SelfMedicalInfo instance;

    private String codevalue;
    private String codedisplayname;
    /**
     * Boxed Boolean, so it is null until set, and unboxing it without a check would throw.
     */
    private Boolean isupdate;
    private SelfMedicalFolder selfMedicalFolder;

    public static SelfMedicalInfo getInstance() {
        if (instance == null) {
            instance = new SelfMedicalInfo();
        }
        return instance;
    }


    public SelfMedicalFolder getSelfMedicalFolder() {
        return selfMedicalFolder;
    }

    public void setSelfMedicalFolder(SelfMedicalFolder selfMedicalFolder) {
        this.selfMedicalFolder = selfMedicalFolder;
    }

    public Boolean getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(Boolean isupdate) {
        this.isupdate = isupdate;
    }


    public static void setInstance(SelfMedicalInfo instance) {
        SelfMedicalInfo.instance = instance;
    }

    public String getCodevalue() {
        return codevalue;
    }

    public void setCodevalue(String codevalue) {
        this.codevalue = codevalue;
    }

    public String getCodedisplayname() {
        return codedisplayname;
    }

    public void setCodedisplayname(String codedisplayname) {
        this.codedisplayname = codedisplayname;
    }
}
