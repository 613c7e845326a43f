/*
 * Holds a flag and error string together with the resulting AskReceiveListItemBean entry.
 */
package com.dallerio.communityhealthservice.bean;

/**
 *添加提问
 */

public class AddAskedResult {
    public String flag;
    public String err;
    public AskReceiveListItemBean data;
}
