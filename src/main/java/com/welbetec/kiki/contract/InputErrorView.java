package com.welbetec.kiki.contract;

/**
 * The seven profile pickers' replies, each carrying the chosen text.
 */
public interface InputErrorView {
	public void onOccupationSelected(String value);
	public void onWeightSelected(String value);
	public void onHeightSelected(String value);
	public void onEducationSelected(String value);
	public void onIncomeSelected(String value);
	public void onAddressSelected(String value);
	public void onHometownSelected(String value);
}
