/*
 * One row of the detail list: a title and its state text.
 */
package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;

public class CarConditionSecurityNormalBean implements Serializable{
	
	public String securityTitle;
	public String securityState;
	
}
