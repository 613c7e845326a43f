/*
 * Serializable dictionary entry that ties a code value to a coding scheme, a classification code
 * and a display name, with an optional input code and comments. The four-argument constructor
 * leaves inputcode and comments null. The six-argument one sets every field. The empty one leaves
 * everything null for setters to fill.
 */
package com.dallerio.medicalrecords.bean;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two entries holding the same values are still
 * distinct keys in sets and maps.
 */
public class XdsClassificationValueDict implements Serializable {

     private String codingscheme;
     private String codevalue;
     private String classificationcode;
     private String codedisplayname;
     private String inputcode;
     private String comments;

    /**
     * The no-argument constructor lets the class be created empty and filled through the setters
     * below.
     */
    public XdsClassificationValueDict() {
    }

	
    public XdsClassificationValueDict(String codingscheme, String codevalue, String classificationcode, String codedisplayname) {
        this.codingscheme = codingscheme;
        this.codevalue = codevalue;
        this.classificationcode = classificationcode;
        this.codedisplayname = codedisplayname;
    }
    /**
     * Same as the four-argument constructor, but it also sets the optional input code and
     * comments.
     */
    public XdsClassificationValueDict(String codingscheme, String codevalue, String classificationcode, String codedisplayname, String inputcode, String comments) {
       this.codingscheme = codingscheme;
       this.codevalue = codevalue;
       this.classificationcode = classificationcode;
       this.codedisplayname = codedisplayname;
       this.inputcode = inputcode;
       this.comments = comments;
    }
   
    public String getCodingscheme() {
        return this.codingscheme;
    }
    
    public void setCodingscheme(String codingscheme) {
        this.codingscheme = codingscheme;
    }
    public String getCodevalue() {
        return this.codevalue;
    }
    
    public void setCodevalue(String codevalue) {
        this.codevalue = codevalue;
    }
    public String getClassificationcode() {
        return this.classificationcode;
    }
    
    public void setClassificationcode(String classificationcode) {
        this.classificationcode = classificationcode;
    }
    public String getCodedisplayname() {
        return this.codedisplayname;
    }
    
    public void setCodedisplayname(String codedisplayname) {
        this.codedisplayname = codedisplayname;
    }
    public String getInputcode() {
        return this.inputcode;
    }
    
    public void setInputcode(String inputcode) {
        this.inputcode = inputcode;
    }
    public String getComments() {
        return this.comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }




}
