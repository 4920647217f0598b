/*
 * Single callback that delivers the Date chosen by the user.
 */
package com.welbetec.kiki.contract;

import java.util.Date;

public interface DateView {
	public void onDateSelected(Date date);
}
