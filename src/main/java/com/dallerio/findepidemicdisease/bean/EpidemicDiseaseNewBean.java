/*
 * Carries one disease-information record as nine private String fields, such as keyword,
 * description, clinical signs, diagnosis points, prescription, advice, sequence number and title.
 * There is no explicit constructor, only the default no-argument one. EpidemicNewsFragment builds
 * an instance by passing the response's data object to JsonUtils.fromJson and then reads only
 * diseasedesc and clinicalrepresent.
 */
package com.dallerio.findepidemicdisease.bean;

public class EpidemicDiseaseNewBean {

    private String keyword;
    private String clinicalrepresent;
    private String diseasedesc;
    private String diseasename;
    private String diagnosepoint;
    private String treatprescription;
    private String doctorsadvice;
    private String seqno;
    private String title;
   
	    /**
	     * Accessors follow the lower-case field names exactly, for example getClinicalrepresent
	     * for clinicalrepresent. Every getter returns null until its setter or a JSON conversion
	     * has filled the field.
	     */
	    public String getClinicalrepresent() {
		return clinicalrepresent;
	}
	public void setClinicalrepresent(String clinicalrepresent) {
		this.clinicalrepresent = clinicalrepresent;
	}
	public String getDiagnosepoint() {
		return diagnosepoint;
	}
	public void setDiagnosepoint(String diagnosepoint) {
		this.diagnosepoint = diagnosepoint;
	}
	public String getDiseasedesc() {
		return diseasedesc;
	}
	public void setDiseasedesc(String diseasedesc) {
		this.diseasedesc = diseasedesc;
	}
	public String getDiseasename() {
		return diseasename;
	}
	public void setDiseasename(String diseasename) {
		this.diseasename = diseasename;
	}
	public String getDoctorsadvice() {
		return doctorsadvice;
	}
	public void setDoctorsadvice(String doctorsadvice) {
		this.doctorsadvice = doctorsadvice;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTreatprescription() {
		return treatprescription;
	}
	public void setTreatprescription(String treatprescription) {
		this.treatprescription = treatprescription;
	}
   

	
}
