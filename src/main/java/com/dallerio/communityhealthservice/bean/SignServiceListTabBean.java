/*
 * Named tab holding its child entries; clickflag starts false on each new instance.
 */
package com.dallerio.communityhealthservice.bean;

import java.util.List;

public class SignServiceListTabBean {
	public String itemName;
	public List<SignServiceListChildTabBean> commuSignSevicedictXcList;

	public boolean clickflag = false;
}
