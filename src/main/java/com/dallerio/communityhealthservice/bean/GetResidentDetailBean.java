/*
 * Bundles a resident's info, tag names as plain Strings, and a list of PhsRecordsResult records.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

/**
 *居民详细
 */

public class GetResidentDetailBean {
    public ResidentInfoBean resident;
    public List<String> residentTags;
    public List<PhsRecordsResult> phsRecords;
}
